package com.dortevio.cmd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Runs in Robolectric like the code that calls Cmd, so the library loads in one class loader. */
@RunWith(RobolectricTestRunner.class)
public class CmdTest {
	@Test
	public void commandReachesTheDevice() throws Exception {
		String command = "busybox chmod -R 777 /data/test" + System.nanoTime();
		Cmd.execCmd(command);
		String log = System.getenv("JNIEXECCMD_LOG");
		List<String> lines = Files.readAllLines(new File(log != null ? log : "/tmp/JniExecCmd.log").toPath(),
				StandardCharsets.UTF_8);
		assertEquals(command, lines.get(lines.size() - 1));
	}
}

/*
 * Robolectric tests of the particle layouts and of single particles, with every count read from
 * the static item list that layouts and factories fill. The first test drives creation, class
 * start, per-class stop and full stop through a layout and then a custom layout. The other two
 * call Particle.onDraw and drawShadow directly and check position, depth, life and shadow alpha.
 */
package com.dortevio.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ParticleLayoutTest {
	/**
	 * Counts the items of one class in the shared list. The copy is taken while holding the list's
	 * monitor and the loop walks that copy, so items a started class adds or removes in the
	 * meantime cannot disturb the iteration.
	 */
	private static int count(int classnum) {
		int n = 0;
		synchronized (ParticleSystem.GItemList) {
			for (Item item : new ArrayList<Item>(ParticleSystem.GItemList))
				if (item.getClassNum() == classnum)
					n++;
		}
		return n;
	}

	@Test
	public void particlesAreCreatedStartedAndStoppedByClass() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ParticleLayout layout = new ParticleLayout(activity);
		activity.setContentView(layout, new ViewGroup.LayoutParams(400, 400));
		// Runs the queued main-thread work so the layout is attached and laid out at 400 by 400
		// before any particles are made.
		ShadowLooper.idleMainLooper();
		// The list is static and outlives layouts and tests, so it is emptied here so that the
		// counts below start at zero.
		ParticleSystem.GItemList.clear();

		layout.creatParticle(200, 200, 40, 40, 5, ParticleLayout.CLASS_NAME_BUBBLE);
		assertEquals(5, count(ParticleLayout.CLASS_NAME_BUBBLE));
		// Draws the five bubbles once; no pixel is checked.
		layout.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));

		layout.start(ParticleLayout.CLASS_NAME_SNOW);
		assertTrue(layout.isStarted(ParticleLayout.CLASS_NAME_SNOW));
		// Polls up to 300 times at 10 ms, about three seconds, since the started class makes its
		// particles with no further call from the test.
		for (int i = 0; i < 300 && count(ParticleLayout.CLASS_NAME_SNOW) == 0; i++)
			Thread.sleep(10);
		assertTrue("the started class makes particles by itself", count(ParticleLayout.CLASS_NAME_SNOW) > 0);

		// Stopping one class must remove only that class: the bubble count falls to zero while the
		// snow particles stay.
		layout.stop(ParticleLayout.CLASS_NAME_BUBBLE);
		assertEquals(0, count(ParticleLayout.CLASS_NAME_BUBBLE));
		assertTrue(count(ParticleLayout.CLASS_NAME_SNOW) > 0);
		layout.stopAll();
		assertFalse(layout.isStarted(ParticleLayout.CLASS_NAME_SNOW));
		assertEquals(0, ParticleSystem.GItemList.size());

		ParticleLayoutCustom custom = new ParticleLayoutCustom(activity);
		// The set is chosen before the view is attached. The checks below show that the sync set
		// builds butterflies but turns a flash request into no particles.
		custom.init(ParticleLayoutCustom.CUSTOM_SYNC);
		activity.setContentView(custom, new ViewGroup.LayoutParams(400, 400));
		ShadowLooper.idleMainLooper();
		custom.creatParticle(100, 100, 10, 10, 3, ParticleLayoutCustom.CLASS_NAME_BUTTERFLY);
		assertEquals(3, count(ParticleLayoutCustom.CLASS_NAME_BUTTERFLY));
		custom.creatParticle(100, 100, 10, 10, 3, ParticleLayoutCustom.CLASS_NAME_FLASH);
		assertEquals("the sync set has no flash", 0, count(ParticleLayoutCustom.CLASS_NAME_FLASH));
		custom.stop(ParticleLayoutCustom.CLASS_NAME_BUTTERFLY);
		assertEquals(0, count(ParticleLayoutCustom.CLASS_NAME_BUTTERFLY));
		// Swapping in a plain view detaches the custom layout at the end of the test.
		activity.setContentView(new View(activity));
	}

	@Test
	public void slowParticlesAndOnesRaisedToAMinimumSpeedMove() {
		Bitmap dot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		// 0.01 px a ms across and in depth, far less than a pixel a frame
		Particle slow = new Particle(dot, 100, 100, 10000);
		slow.setHSpeed(0.01f);
		slow.setZSpeed(0.01f);
		// no speed drawn, and a minimum of 0.1 px a ms across
		ParticleSystem.GItemList.clear();
		RandomParticleFactory factory = new RandomParticleFactory(null, new ParticleSystem());
		factory.setBitmaps(new Bitmap[] { dot });
		factory.setMinSpeedH(100);
		factory.creatParticle(100, 100, 0);
		// The factory puts its particle into the shared list, so it is taken from index 0 and the
		// list is then emptied again.
		Particle still = (Particle) ParticleSystem.GItemList.get(0);
		ParticleSystem.GItemList.clear();

		// Drawing in a busy loop for 400 ms gives many frames, each moving a particle by a
		// fraction of a pixel, and the bounds below hold only if those fractions add up. At 0.01
		// px a ms the slow one covers about 4 px and the raised one about 40 px; the checks allow
		// 3 and 30.
		slow.start();
		still.start();
		long end = System.currentTimeMillis() + 400;
		while (System.currentTimeMillis() < end) {
			slow.onDraw(canvas);
			still.onDraw(canvas);
		}
		assertTrue("moved " + slow.getX(), slow.getX() >= 103);
		assertTrue("went " + slow.getZ() + " deep", slow.getZ() >= 3);
		assertTrue("moved " + still.getX(), still.getX() >= 130);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aParticleSetNotToDieOutlivesItsLifeWhenItsShadowIsDrawn() {
		Bitmap dot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		dot.eraseColor(Color.RED);
		Particle particle = new Particle(dot, 100, 100, 0);
		// With a life of 0 the particle would end at once. Turning off dying keeps it alive, and
		// the shadow drawn at 300 must keep an alpha of 96.
		particle.setCandead(false);
		particle.start();
		Bitmap frame = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		particle.drawShadow(new Canvas(frame), 300);
		assertFalse(particle.isDead());
		assertEquals("the shadow keeps its strength past the life", 96, Color.alpha(frame.getPixel(101, 349)));
	}
}

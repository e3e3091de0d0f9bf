/*
 * Builds a paper holding one single question and one multi question, writes it with
 * writeToJsonString, parses it back with creatFromJronString, and checks that fields and question
 * subtypes survive. It also checks that unreadable text gives a paper with default fields instead
 * of an exception. Robolectric makes Android framework classes available off-device.
 */
package com.dortevio.microvideo.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MicroVideoPaperContentTest {
	@Test
	public void paperRoundTripsThroughJson() {
		MicroVideoPaperContent.SingleQuestion single = new MicroVideoPaperContent.SingleQuestion();
		single.type = 2;
		single.question = "1+1=?";
		single.answer = "2";
		MicroVideoPaperContent.SingleQuestion sub = new MicroVideoPaperContent.SingleQuestion();
		sub.question = "sub";
		MicroVideoPaperContent.MultiQuestion multi = new MicroVideoPaperContent.MultiQuestion();
		multi.type = 5;
		multi.intro = "read";
		multi.questions = new MicroVideoPaperContent.SingleQuestion[] { sub };
		MicroVideoPaperContent paper = new MicroVideoPaperContent();
		paper.type = MicroVideoPaperContent.FROM_KP_LOCAL;
		paper.time = 30;
		paper.score = 100;
		paper.quiz = new MicroVideoPaperContent.Quiz();
		// The order matters: the assertions below cast element 0 to a single question and element
		// 1 to a multi question.
		paper.quiz.questions = new MicroVideoPaperContent.Question[] { single, multi };

		MicroVideoPaperContent back = MicroVideoPaperContent.creatFromJronString(paper.writeToJsonString());

		assertEquals(MicroVideoPaperContent.FROM_KP_LOCAL, back.type);
		assertEquals(30, back.time);
		assertEquals(100, back.score);
		// exam is never set, so it must stay null after the round trip.
		assertNull(back.exam);
		MicroVideoPaperContent.SingleQuestion s = (MicroVideoPaperContent.SingleQuestion) back.quiz.questions[0];
		assertEquals("1+1=?", s.question);
		assertEquals("2", s.answer);
		// intro is never set on the single question, yet it must read back as an empty string
		// rather than null.
		assertEquals("", s.intro);
		// The parser must rebuild the subclass, not only the base Question.
		assertTrue(back.quiz.questions[1] instanceof MicroVideoPaperContent.MultiQuestion);
		MicroVideoPaperContent.MultiQuestion m = (MicroVideoPaperContent.MultiQuestion) back.quiz.questions[1];
		assertEquals(5, m.type);
		// Text of the question nested inside the multi question must also survive.
		assertEquals("sub", m.questions[0].question);
	}

	@Test
	public void malformedJsonGivesAnEmptyPaper() {
		// The unclosed brace and bare word make this text unparseable.
		MicroVideoPaperContent back = MicroVideoPaperContent.creatFromJronString("{not json");
		// Type falls back to 0 and quiz to null, and no exception escapes.
		assertEquals(0, back.type);
		assertNull(back.quiz);
	}
}

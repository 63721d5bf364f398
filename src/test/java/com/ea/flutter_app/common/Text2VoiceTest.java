/*
 * Checks Text2Voice, a singleton over Android's TextToSpeech, against Robolectric's shadow engine:
 * it speaks only once the engine reports ready and Chinese is available, queues texts instead of
 * replacing them, and stops on request. setUp clears the static singleton so each test gets a
 * fresh instance and engine.
 */
package com.ea.flutter_app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class Text2VoiceTest {

  @Before
  public void setUp() {
    ReflectionHelpers.setStaticField(Text2Voice.class, "singleton", null);
  }

  /** The one instance, once the speech engine reports ready. */
  private ShadowTextToSpeech ready(Text2Voice voice) {
    // getInstance must return the same object; the shadow of the last engine created is this
    // instance's, and onInit(SUCCESS) plays the engine becoming ready.
    assertTrue(voice == Text2Voice.getInstance(RuntimeEnvironment.getApplication()));
    ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
    return engine;
  }

  @Test
  public void speaksChineseAndStops() {
    // Without this, as dropsTextWithoutChinese shows, nothing is spoken.
    ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
    Text2Voice voice = Text2Voice.getInstance(RuntimeEnvironment.getApplication());
    ShadowTextToSpeech engine = ready(voice);
    assertTrue(voice.isInitStatus());

    voice.playText("现在时间7点整。");
    voice.playText("起床");
    assertEquals("起床", engine.getLastSpokenText());
    // QUEUE_ADD puts the second text after the first instead of flushing it.
    assertEquals(TextToSpeech.QUEUE_ADD, engine.getQueueMode());
    voice.stopSpeak();
    assertTrue(engine.isStopped());
  }

  @Test
  public void dropsTextWithoutChinese() {
    Text2Voice voice = Text2Voice.getInstance(RuntimeEnvironment.getApplication());
    ShadowTextToSpeech engine = ready(voice);

    voice.playText("起床");
    // Null means no text reached the engine at all.
    assertNull(engine.getLastSpokenText());
  }
}

/*
 * Checks that each CameraBase setUp method routes messages on its channels to the given API
 * object, and that passing null unregisters those channels. Requests are encoded with the codec
 * and sent through an in-memory messenger, and the decoded reply is compared with what the
 * anonymous API returned. Most overrides echo a tag and their arguments, so each assertion shows
 * which override ran and with which values.
 */
package app.camerax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import messaging.LocalMessenger;

import pigeon.FocusMeteringActionBuilderApi;
import pigeon.PigeonCodec;
import pigeon.ResolutionStrategyApi;

import registrar.PigeonRegistrar;

import webview.WebChromeClientApi;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageChannelsTest {
   /**
    * Holds only the package prefix, so each test appends the API name; the webview prefix below
    * already ends with its API name.
    */
   private static final String CAMERAX = "dev.flutter.pigeon.camera_android_camerax.";
   private static final String WEBVIEW = "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.";
   /**
    * Shared by all tests; every request and reply is encoded and decoded with this one instance.
    */
   private static final PigeonCodec CODEC = new PigeonCodec(0);
   private static final PigeonRegistrar REGISTRAR = new PigeonRegistrar(CODEC);

   /**
    * JUnit builds a new instance for each test method, so handlers registered in one test never
    * reach another.
    */
   private final LocalMessenger messenger = new LocalMessenger();

   /**
    * Reads the reply right after send returns, so it sees only replies delivered before then; a
    * null reply, which LocalMessenger gives for a channel without a handler, is returned as null
    * rather than decoded.
    */
   private Object send(String channel, Object... args) {
      AtomicReference<byte[]> reply = new AtomicReference<>();
      this.messenger.send(channel, CODEC.encodeMessage(Arrays.asList(args)), reply::set);
      return reply.get() == null ? null : CODEC.decodeMessage(reply.get());
   }

   /**
    * List.toString formats the arguments, so echo("new", [7, true]) gives "new[7, true]".
    */
   private static Object echo(String method, List args) {
      return method + args;
   }

   @Test
   public void setUpResolutionStrategy() {
      CameraBase.setUpResolutionStrategy(this.messenger, new ResolutionStrategyApi(REGISTRAR) {
         public Object pigeon_defaultConstructor(List args) {
            return echo("new", args);
         }

         public Object highestAvailableStrategy(List args) {
            throw new IllegalStateException("no camera");
         }

         public Object getBoundSize(List args) {
            return null;
         }

         public Object getFallbackRule(List args) {
            return echo("rule", args);
         }
      });
      // A successful call is expected back as a one-element list holding the override's return
      // value.
      assertEquals(Arrays.asList("new[7, true]"), send(CAMERAX + "ResolutionStrategy.pigeon_defaultConstructor", 7L, true));
      assertEquals(Arrays.asList("rule[3]"), send(CAMERAX + "ResolutionStrategy.getFallbackRule", 3L));
      // A thrown exception is expected back as a list of its simple class name, its message and
      // null, rather than escaping from send.
      assertEquals(Arrays.asList("IllegalStateException", "no camera", null), send(CAMERAX + "ResolutionStrategy.highestAvailableStrategy", 3L));

      // Registering null is expected to remove the handlers, so both channels fall back to
      // LocalMessenger's null reply.
      CameraBase.setUpResolutionStrategy(this.messenger, null);
      assertNull(send(CAMERAX + "ResolutionStrategy.pigeon_defaultConstructor", 7L));
      assertNull(send(CAMERAX + "ResolutionStrategy.getFallbackRule", 3L));
   }

   @Test
   public void setUpWebChromeClient() {
      CameraBase.setUpWebChromeClient(this.messenger, new WebChromeClientApi(REGISTRAR) {
         public Object pigeon_defaultConstructor(List args) {
            return echo("new", args);
         }

         public Object setSynchronousReturnValueForOnShowFileChooser(List args) {
            return null;
         }

         public Object setSynchronousReturnValueForOnConsoleMessage(List args) {
            return null;
         }

         public Object setSynchronousReturnValueForOnJsAlert(List args) {
            return null;
         }

         public Object setSynchronousReturnValueForOnJsConfirm(List args) {
            return null;
         }

         public Object setSynchronousReturnValueForOnJsPrompt(List args) {
            return echo("prompt", args);
         }
      });
      assertEquals(Arrays.asList("new[1]"), send(WEBVIEW + "pigeon_defaultConstructor", 1L));
      // The boolean argument survives the codec round trip and prints as false in the echoed text.
      assertEquals(Arrays.asList("prompt[1, false]"), send(WEBVIEW + "setSynchronousReturnValueForOnJsPrompt", 1L, false));

      CameraBase.setUpWebChromeClient(this.messenger, null);
      assertNull(send(WEBVIEW + "pigeon_defaultConstructor", 1L));
      assertNull(send(WEBVIEW + "setSynchronousReturnValueForOnJsPrompt", 1L, false));
   }

   @Test
   public void setUpFocusMeteringActionBuilder() {
      CameraBase.setUpFocusMeteringActionBuilder(this.messenger, new FocusMeteringActionBuilderApi(REGISTRAR) {
         public Object pigeon_defaultConstructor(List args) {
            return echo("new", args);
         }

         public Object withMode(List args) {
            return null;
         }

         public Object addPoint(List args) {
            return null;
         }

         public Object addPointWithMode(List args) {
            return null;
         }

         public Object disableAutoCancel(List args) {
            return null;
         }

         public Object build(List args) {
            return echo("build", args);
         }
      });
      // Mixed long and double arguments, 2 and 0.5, both survive encoding and appear in the echoed
      // text.
      assertEquals(Arrays.asList("new[2, 0.5]"), send(CAMERAX + "FocusMeteringActionBuilder.pigeon_defaultConstructor", 2L, 0.5));
      assertEquals(Arrays.asList("build[2]"), send(CAMERAX + "FocusMeteringActionBuilder.build", 2L));

      CameraBase.setUpFocusMeteringActionBuilder(this.messenger, null);
      assertNull(send(CAMERAX + "FocusMeteringActionBuilder.pigeon_defaultConstructor", 2L));
      assertNull(send(CAMERAX + "FocusMeteringActionBuilder.build", 2L));
   }
}

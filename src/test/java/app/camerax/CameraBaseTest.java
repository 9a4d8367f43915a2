/*
 * Robolectric tests that fix the observable behaviour of CameraBase's static helpers, from
 * saturating arithmetic and rounding through main-thread checks, temp-file capture,
 * capture-request options, camera fallback, manifest metadata, device quirks, camera mode queries,
 * dynamic range and feature checks. Several tests rewrite SDK_INT or Build fields by reflection,
 * so assertions later in the same method run against the changed values. The nested Operation
 * subclass exercises CameraBase as the base of a database operation.
 */
package app.camerax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraMetadataNative;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import cameras.CameraHandle;
import cameras.CameraInfoSource;
import cameras.CameraInternal;

import dynamicrange.DynamicRangeDefaults;
import dynamicrange.DynamicRangeProfilesWrapper;

import holder.Holder;

import metadataimpl.CameraMetadataImpl;

import operation.ResultCallback;

import shared.CameraCandidates;
import shared.CameraXException;
import shared.FileHolder;

import sql.SqlStatement;

import java.io.File;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraBaseTest {
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   /**
    * Zero acts as identity on either side, gcd(0, 7) = 7 and gcd(9, 0) = 9, while a negative
    * argument must be rejected with IllegalArgumentException.
    */
   @Test
   public void gcd() {
      assertEquals(6L, CameraBase.gcd(12L, 18L));
      assertEquals(7L, CameraBase.gcd(0L, 7L));
      assertEquals(9L, CameraBase.gcd(9L, 0L));
      assertThrows(IllegalArgumentException.class, () -> CameraBase.gcd(4L, -2L));
   }

   /**
    * Overflow must saturate, not wrap: (2^32 - 1)^2 passes Long.MAX_VALUE and clamps to it, 2^31 *
    * 2^31 = 2^62 still fits, MIN_VALUE * 2 clamps to MIN_VALUE, and -1 * MIN_VALUE, exactly 2^63,
    * clamps to MAX_VALUE.
    */
   @Test
   public void safeMultiply() {
      assertEquals(-42L, CameraBase.safeMultiply(-6L, 7L));
      assertEquals(Long.MAX_VALUE, CameraBase.safeMultiply((1L << 32) - 1L, (1L << 32) - 1L));
      assertEquals(1L << 62, CameraBase.safeMultiply(1L << 31, 1L << 31));
      assertEquals(Long.MIN_VALUE, CameraBase.safeMultiply(Long.MIN_VALUE, 2L));
      assertEquals(Long.MAX_VALUE, CameraBase.safeMultiply(-1L, Long.MIN_VALUE));
   }

   /**
    * Rounding follows RoundingMode on the exact quotient: 7/2 = 3.5 gives 4 under HALF_EVEN and 3
    * under HALF_DOWN, -3.5 gives -4 under HALF_UP and under FLOOR, and 10/3 gives 3 under
    * HALF_EVEN and 4 under CEILING. An inexact UNNECESSARY division and a zero divisor both throw
    * ArithmeticException, and a null mode throws NullPointerException.
    */
   @Test
   public void divideRounded() {
      assertEquals(4L, CameraBase.divideRounded(7L, 2L, RoundingMode.HALF_EVEN));
      assertEquals(3L, CameraBase.divideRounded(7L, 2L, RoundingMode.HALF_DOWN));
      assertEquals(-4L, CameraBase.divideRounded(-7L, 2L, RoundingMode.HALF_UP));
      assertEquals(-4L, CameraBase.divideRounded(-7L, 2L, RoundingMode.FLOOR));
      assertEquals(3L, CameraBase.divideRounded(10L, 3L, RoundingMode.HALF_EVEN));
      assertEquals(4L, CameraBase.divideRounded(10L, 3L, RoundingMode.CEILING));
      assertThrows(ArithmeticException.class, () -> CameraBase.divideRounded(7L, 2L, RoundingMode.UNNECESSARY));
      assertThrows(ArithmeticException.class, () -> CameraBase.divideRounded(7L, 0L, RoundingMode.DOWN));
      assertThrows(NullPointerException.class, () -> CameraBase.divideRounded(7L, 2L, null));
   }

   /**
    * The test body runs on the main looper thread, so the first call must pass. The worker's
    * result is carried back in an AtomicReference because an assertion thrown on that thread would
    * not fail the test by itself.
    */
   @Test
   public void assertMainThreadOnAndOffTheMainThread() throws Exception {
      CameraBase.assertMainThread();
      AtomicReference<Throwable> failure = new AtomicReference<>();
      Thread thread = new Thread(() -> failure.set(assertThrows(IllegalStateException.class, CameraBase::assertMainThread)));
      thread.start();
      thread.join();
      assertEquals("Not in application's main thread", failure.get().getMessage());
   }

   /**
    * The action must be posted, not run on the caller: after join, idling the shadow main looper
    * runs the queued work, which must have run on the main looper's thread.
    */
   @Test
   public void runOnMainThreadFromAnotherThread() throws Exception {
      AtomicReference<Thread> ranOn = new AtomicReference<>();
      Thread thread = new Thread(() -> CameraBase.runOnMainThread(() -> ranOn.set(Thread.currentThread())));
      thread.start();
      thread.join();
      shadowOf(Looper.getMainLooper()).idle();
      assertSame(Looper.getMainLooper().getThread(), ranOn.get());
   }

   /**
    * The temp file must sit beside the destination and be named CameraX*.jpg. The copy must
    * replace the destination's seeded byte with the temp contents and delete the temp file. With a
    * null destination the temp file still exists and is removed by the copy. Overwriting from the
    * deleted orphan must fail with CameraXException code 1.
    */
   @Test
   public void captureGoesThroughATempFileToItsDestination() throws Exception {
      File destination = new File(this.folder.getRoot(), "photo.jpg");
      Files.write(destination.toPath(), new byte[]{0});
      FileHolder holder = new FileHolder(destination);
      File temp = CameraBase.createCameraXFile(holder);
      assertEquals(destination.getParentFile(), temp.getParentFile());
      assertTrue(temp.getName().startsWith("CameraX") && temp.getName().endsWith(".jpg"));
      Files.write(temp.toPath(), new byte[]{1, 2});
      CameraBase.copyTempFileToDestination(temp, holder);
      assertEquals(Arrays.toString(new byte[]{1, 2}), Arrays.toString(Files.readAllBytes(destination.toPath())));
      assertFalse(temp.exists());

      FileHolder none = new FileHolder(null);
      File orphan = CameraBase.createCameraXFile(none);
      assertTrue(orphan.exists());
      CameraBase.copyTempFileToDestination(orphan, none);
      assertFalse(orphan.exists());

      CameraXException failure = assertThrows(CameraXException.class, () -> CameraBase.overwriteFile(orphan, destination));
      assertEquals(1, failure.code);
   }

   /**
    * The CaptureRequest.Builder comes from its non-public constructor via reflection, because the
    * public route needs an open camera device. Of the three option keys only the CaptureRequest
    * one may be applied; the characteristics key and the plain string must be skipped without
    * error.
    */
   @Test
   public void setCaptureRequestOptionsSkipsKeysOfOtherTypes() {
      CaptureRequest.Builder builder = ReflectionHelpers.callConstructor(CaptureRequest.Builder.class,
            ReflectionHelpers.ClassParameter.from(CameraMetadataNative.class, new CameraMetadataNative()),
            ReflectionHelpers.ClassParameter.from(boolean.class, false),
            ReflectionHelpers.ClassParameter.from(int.class, -1),
            ReflectionHelpers.ClassParameter.from(String.class, "0"),
            ReflectionHelpers.ClassParameter.from(java.util.Set.class, null));
      Map<Object, Object> options = new HashMap<>();
      options.put(CaptureRequest.CONTROL_AE_MODE, 1);
      options.put(CameraCharacteristics.LENS_FACING, 0);
      options.put("android.control.afMode", 2);
      CameraBase.setCaptureRequestOptions(builder, options);
      assertEquals(Integer.valueOf(1), builder.get(CaptureRequest.CONTROL_AE_MODE));
      assertEquals(null, builder.get(CaptureRequest.CONTROL_AF_MODE));
   }

   /**
    * The primary camera's ID comes first and the fallback's ID is appended when one is given,
    * while the info source stays the primary's either way.
    */
   @Test
   public void buildWithFallback() {
      CameraInfoSource back = new CameraInfoSource("0");
      CameraHandle selector = new CameraHandle(new CameraInternal(back), back);
      CameraCandidates alone = CameraBase.buildWithFallback(selector, null);
      assertEquals(Arrays.asList("0"), alone.cameraIds);
      assertSame(back, alone.cameraInfos);
      CameraInfoSource front = new CameraInfoSource("1");
      CameraCandidates both = CameraBase.buildWithFallback(selector, new CameraHandle(new CameraInternal(front), front));
      assertEquals(Arrays.asList("0", "1"), both.cameraIds);
      assertSame(back, both.cameraInfos);
   }

   /**
    * The flag comes from the application's manifest meta-data: false with none set, and true once
    * the shadow package info carries the key set to true.
    */
   @Test
   public void isContentSizingEnabled() {
      Context context = RuntimeEnvironment.getApplication();
      assertFalse(CameraBase.isContentSizingEnabled(context));
      Bundle metaData = new Bundle();
      metaData.putBoolean("io.flutter.embedding.android.EnableContentSizing", true);
      shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
      assertTrue(CameraBase.isContentSizingEnabled(context));
   }

   /**
    * The guard passes the lambda's boolean through and must turn a ClassNotFoundException into
    * false rather than let it escape.
    */
   @Test
   public void guardReflection() {
      assertTrue(CameraBase.guardReflection("found", () -> true));
      assertFalse(CameraBase.guardReflection("missing", () -> false));
      assertFalse(CameraBase.guardReflection("class", () -> CameraBaseTest.<RuntimeException>sneakyThrow(new ClassNotFoundException("x"))));
   }

   /**
    * Throws a checked exception without declaring it: the cast to E is erased at runtime, and the
    * caller binds E to RuntimeException.
    */
   @SuppressWarnings("unchecked")
   private static <E extends Throwable> Object sneakyThrow(Throwable throwable) throws E {
      throw (E)throwable;
   }

   /**
    * Matching ignores case, so the lower-case model finds its upper-case table entry, and SDK 25
    * lies in that entry's 21-26 range while 27 does not. A different manufacturer still matches
    * when the brand matches, again in any case.
    */
   @Test
   public void needsExtraCroppingQuirk() {
      ShadowBuild.setManufacturer("samsung");
      ShadowBuild.setModel("sm-g610f");
      setSdk(25);
      assertTrue(CameraBase.needsExtraCroppingQuirk());
      setSdk(27);
      assertFalse(CameraBase.needsExtraCroppingQuirk());
      setSdk(25);
      ShadowBuild.setManufacturer("Google");
      ShadowBuild.setBrand("google");
      assertFalse(CameraBase.needsExtraCroppingQuirk());
      ShadowBuild.setBrand("SAMSUNG");
      assertTrue(CameraBase.needsExtraCroppingQuirk());
   }

   private static void setSdk(int sdk) {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
   }

   /**
    * Fresh shadow characteristics with the key set only when it is non-null, so metadata(null,
    * null) reports no modes at all.
    */
   private static CameraMetadataImpl metadata(CameraCharacteristics.Key<int[]> key, int[] modes) {
      CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
      if (key != null) {
         shadowOf(characteristics).set(key, modes);
      }
      return new CameraMetadataImpl(characteristics);
   }

   /**
    * Reported modes come back as a set; with no AE key set, the AE set falls back to holding 0 but
    * not 1.
    */
   @Test
   public void availableModesFallBackToZero() {
      CameraMetadataImpl reported = metadata(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{1, 4});
      assertTrue(CameraBase.getAfAvailableModes(reported).contains(4));
      assertFalse(CameraBase.getAfAvailableModes(reported).contains(0));
      assertTrue(CameraBase.getAeAvailableModes(reported).contains(0));
      assertFalse(CameraBase.getAeAvailableModes(reported).contains(1));
      assertTrue(CameraBase.getAwbAvailableModes(metadata(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{3})).contains(3));
   }

   /**
    * With {0, 1, 5} reported, asking for 5 gives 5 and asking for 3 gives 1; with nothing reported
    * the answer is 0. Preview stabilization holds for the same metadata at the default SDK but not
    * at SDK 27, and it fails for {0, 1}.
    */
   @Test
   public void selectAvailableModeAndPreviewStabilization() {
      CameraMetadataImpl withFlash = metadata(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[]{0, 1, 5});
      assertEquals(5, CameraBase.selectAvailableMode(withFlash, 5));
      assertEquals(1, CameraBase.selectAvailableMode(withFlash, 3));
      assertEquals(0, CameraBase.selectAvailableMode(metadata(null, null), 3));
      assertTrue(CameraBase.supportsPreviewStabilization(withFlash));
      assertFalse(CameraBase.supportsPreviewStabilization(metadata(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[]{0, 1})));
      setSdk(27);
      assertFalse(CameraBase.supportsPreviewStabilization(withFlash));
   }

   /**
    * Reported profiles come back wrapped under code 23 as the same object; without them the shared
    * default instance itself is returned.
    */
   @Test
   public void getDynamicRangeProfiles() {
      DynamicRangeProfiles profiles = new DynamicRangeProfiles(new long[]{DynamicRangeProfiles.HLG10, DynamicRangeProfiles.HLG10, 0L});
      CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
      shadowOf(characteristics).set(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES, profiles);
      Holder reported = CameraBase.getDynamicRangeProfiles(new CameraMetadataImpl(characteristics));
      assertEquals(23, reported.code);
      assertSame(profiles, ((DynamicRangeProfilesWrapper)reported.value).profiles);
      assertSame(DynamicRangeDefaults.DEFAULT, CameraBase.getDynamicRangeProfiles(metadata(null, null)));
   }

   /**
    * FORCE_DARK passes at the default SDK. WEB_MESSAGE_LISTENER has a framework level of
    * Integer.MAX_VALUE and is not listed in the empty default registry, so it fails, as does an
    * unknown name. ALGORITHMIC_DARKENING, tied to SDK 33, fails at 32.
    */
   @Test
   public void hasFeature() {
      assertTrue(CameraBase.hasFeature("FORCE_DARK"));
      assertFalse(CameraBase.hasFeature("WEB_MESSAGE_LISTENER"));
      assertFalse(CameraBase.hasFeature("NO_SUCH_FEATURE"));
      setSdk(32);
      assertFalse(CameraBase.hasFeature("ALGORITHMIC_DARKENING"));
   }

   /**
    * buildStatement must read the sql and arguments entries, replies must reach the callback in
    * call order, and toString renders the method, SQL and arguments. Once noResult is true in the
    * shared map, isNoResult is true and toString falls back to Object's class@hash form.
    */
   @Test
   public void databaseOperation() {
      List<Object> replies = new ArrayList<>();
      ResultCallback callback = new ResultCallback() {
         public void replySuccess(Object result) {
            replies.add(result);
         }

         public void replyError(Object errorCode, String errorDetails) {
            replies.add(errorCode + ": " + errorDetails);
         }
      };
      Map<String, Object> arguments = new HashMap<>();
      arguments.put("sql", "SELECT * FROM t WHERE id = ?");
      arguments.put("arguments", Arrays.asList(7));
      CameraBase query = new Operation(11, callback, arguments);
      assertFalse(query.isNoResult());
      SqlStatement statement = query.buildStatement();
      assertEquals("SELECT * FROM t WHERE id = ?", statement.sql);
      assertEquals(Arrays.asList(7), statement.arguments);
      query.replySuccess(1);
      query.replyError("sqlite_error", "locked");
      assertEquals(Arrays.asList(1, "sqlite_error: locked"), replies);
      assertEquals("query SELECT * FROM t WHERE id = ? [7]", query.toString());

      arguments.put("noResult", true);
      CameraBase execute = new Operation(3, callback, arguments);
      assertTrue(execute.isNoResult());
      assertTrue(execute.toString().startsWith(Operation.class.getName() + "@"));
   }

   /**
    * Minimal concrete operation: it passes the code to CameraBase, serves arguments by key from
    * the given map, names its method "query" and reports no transaction.
    */
   private static final class Operation extends CameraBase {
      private final ResultCallback callback;
      private final Map<String, Object> arguments;

      Operation(int code, ResultCallback callback, Map<String, Object> arguments) {
         super(code);
         this.callback = callback;
         this.arguments = arguments;
      }

      public ResultCallback getCallback() {
         return this.callback;
      }

      public Object getArgument(String key) {
         return this.arguments.get(key);
      }

      public String getMethod() {
         return "query";
      }

      public boolean isInTransaction() {
         return false;
      }
   }
}

/*
 * Collects unrelated helpers used across the camera and WebView plugin code. The static side
 * covers overflow-aware long arithmetic, main-thread checks, temp-file handling for captures,
 * applying capture-request options, building camera candidate lists, reading a manifest flag, and
 * registering Pigeon message channels. It also covers a Samsung cropping-quirk check, 3A mode
 * lookups with fallbacks, dynamic range profiles, WebView feature lookup and two continuation
 * helpers for suspending code. The instance side is an abstract ResultCallback: subclasses supply
 * the callback, arguments, method name and transaction state, and replies are forwarded to that
 * callback. The only instance state is code, which decides how toString describes the object.
 */
package app.camerax;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Range;

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;

import cameras.CameraHandle;
import cameras.CameraInfoSource;

import checks.Checks;

import collections.IntArraySet;
import collections.Lists;

import continuation.BaseContinuation;
import continuation.InterceptableContinuation;

import coroutines.ContextMap;
import coroutines.ContinuationCallback;
import coroutines.EmptyContext;
import coroutines.InterceptorKey;

import dispatch.Dispatcher;

import dispatched.DispatchedContinuation;

import dynamicrange.DynamicRangeDefaults;
import dynamicrange.DynamicRangeProfilesWrapper;

import features.WebViewFeature;

import functions.BinaryLambda;
import functions.NullaryLambda;

import holder.Holder;

import intrinsics.ContextContinuation;
import intrinsics.RestrictedContinuation;

import messaging.BinaryMessenger;
import messaging.MessageCodec;

import metadata.CameraMetadata;

import metadataimpl.CameraMetadataImpl;

import operation.ResultCallback;

import pigeon.FocusMeteringActionBuilderApi;
import pigeon.FocusMeteringActionBuilderHandler;
import pigeon.PigeonCodec;
import pigeon.ResolutionStrategyApi;
import pigeon.ResolutionStrategyHandler;

import registrar.PigeonRegistrar;

import shared.CameraCandidates;
import shared.CameraXException;
import shared.FileHolder;
import shared.MathChecks;
import shared.MessageChannel;

import sql.SqlStatement;

import text.Messages;

import typing.TypeChecks;

import webview.Errors;
import webview.WebChromeClientApi;
import webview.WebChromeClientHandler;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Abstract request object that sends both reply kinds to whatever getCallback returns and reads
 * its SQL inputs through getArgument.
 */
public abstract class CameraBase implements ResultCallback {
   /**
    * Chooses the toString format; only the value 11 produces the SQL description.
    */
   public final int code;

   /**
    * Binary (Stein) GCD on non-negative longs, using shifts and subtraction only. Example gcd(12,
    * 18): s=2 gives a=3, t=1 gives b=9; one loop pass makes a=6, b=3, then a shifts to 3; a==b, so
    * the result is 3<<min(2,1) = 6.
    */
   public static long gcd(long a, long b) {
      MathChecks.checkNonNegative("a", a);
      MathChecks.checkNonNegative("b", b);
      // Covers gcd(0, b)=b and gcd(0, 0)=0; the loop below needs both values nonzero, because
      // numberOfTrailingZeros(0) is 64.
      if (a == 0L) {
         return b;
      } else if (b == 0L) {
         return a;
      } else {
         // Strips the factors of two from each value; the common part, min(s, t), is restored at
         // the end.
         int s = Long.numberOfTrailingZeros(a);
         a >>= s;
         int t = Long.numberOfTrailingZeros(b);
         b >>= t;
         // binary GCD: both values stay odd, the larger one is replaced by the difference
         while (a != b) {
            long delta = a - b;
            // delta>>63 is all ones for a negative delta and zero otherwise, so this is delta when
            // a<b and 0 when a>b.
            long minDeltaOrZero = delta & (delta >> 63);
            // a becomes |delta| and b becomes the smaller of the two. The difference of two odd
            // numbers is even, so the next shift keeps a odd.
            a = delta - minDeltaOrZero - minDeltaOrZero;
            b += minDeltaOrZero;
            a >>= Long.numberOfTrailingZeros(a);
         }

         // Puts back the powers of two shared by both inputs.
         return a << Math.min(s, t);
      }
   }

   /**
    * Saturating multiply: returns Long.MAX_VALUE or Long.MIN_VALUE instead of wrapping. For each
    * operand, nlz(x)+nlz(~x) equals 64 minus its bit length, so the sum counts spare high bits.
    * Example 3*5: 62+61=123 > 65, so the product fits and is computed directly.
    */
   public static long safeMultiply(long a, long b) {
      int leadingZeros = Long.numberOfLeadingZeros(a) + Long.numberOfLeadingZeros(~a);
      leadingZeros += Long.numberOfLeadingZeros(b) + Long.numberOfLeadingZeros(~b);
      if (leadingZeros > 65) {
         return a * b;
      } else {
         // MAX_VALUE when the signs match; when they differ (a^b)>>>63 is 1, and MAX_VALUE+1 wraps
         // to MIN_VALUE.
         long limit = Long.MAX_VALUE + ((a ^ b) >>> 63);
         // Below 64 spare bits the product needs at least 64 bits and must overflow; MIN_VALUE
         // times a negative number also overflows.
         boolean overflow = leadingZeros < 64 | (b == Long.MIN_VALUE & a < 0L);

         if (overflow) {
            return limit;
         } else {
            long result = a * b;
            // For the borderline sizes left over, divides back to detect wrap-around; the a != 0
            // test keeps the check from dividing by zero.
            return a != 0L && result / a != b ? limit : result;
         }
      }
   }

   /**
    * Divides p by q and rounds the result by mode; q of zero throws ArithmeticException at the
    * division. Java truncates toward zero, so rem carries the sign of p. Example p=-7, q=2, FLOOR:
    * div=-3, rem=-1, signum=-1, so increment is true and the result is -4.
    */
   public static long divideRounded(long p, long q, RoundingMode mode) {
      Objects.requireNonNull(mode);
      long div = p / q;
      long rem = p - q * div;
      if (rem == 0L) {
         return div;
      } else {
         // (p^q)>>63 is -1 when the signs differ and 0 otherwise; OR with 1 turns this into -1 or
         // +1, the sign of the exact quotient.
         int signum = (int)((p ^ q) >> 63) | 1;

         boolean increment;
         switch (mode) {
            case UNNECESSARY:
               // This branch is only reached with a nonzero remainder, so UNNECESSARY always
               // throws here.
               if (rem != 0L) {
                  throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
               }

               return div;
            case DOWN:
               increment = false;
               break;
            case FLOOR:
               increment = signum < 0;
               break;
            case UP:
               increment = true;
               break;
            case CEILING:
               increment = signum > 0;
               break;
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
               long absRem = Math.abs(rem);
               // Compares |rem| with |q|-|rem|: zero means an exact half, positive means past
               // half. Example p=7, q=2: div=3, rem=1, cmp=0; HALF_UP and HALF_EVEN (3 is odd)
               // give 4, HALF_DOWN gives 3.
               long cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
               if (cmpRemToHalfDivisor == 0L) {
                  // & binds tighter than |, so this reads HALF_UP or (HALF_EVEN with odd div).
                  increment = mode == RoundingMode.HALF_UP | mode == RoundingMode.HALF_EVEN & (1L & div) != 0L;
               } else {
                  increment = cmpRemToHalfDivisor > 0L;
               }
               break;
            default:
               // Unreachable for the RoundingMode values listed above.
               throw new AssertionError();
         }

         // Stepping by signum moves the truncated quotient one unit away from zero.
         return increment ? div + signum : div;
      }
   }

   /**
    * Fails through Checks.checkState with the given message when called off the main looper's
    * thread.
    */
   public static void assertMainThread() {
      Checks.checkState("Not in application's main thread", isOnMainThread());
   }

   /**
    * On the main thread the runnable runs synchronously before this returns. Otherwise it is only
    * queued, and the caller does not wait for it. A false return from post means the message was
    * not queued.
    */
   public static void runOnMainThread(Runnable runnable) {
      if (isOnMainThread()) {
         runnable.run();
      } else {
         Handler mainHandler = new Handler(Looper.getMainLooper());
         Checks.checkState("Unable to post to main thread", mainHandler.post(runnable));
      }

   }

   public static boolean isOnMainThread() {
      // Identity check against the thread that owns the main looper.
      return Looper.getMainLooper().getThread() == Thread.currentThread();
   }

   /**
    * File.renameTo is not guaranteed to replace an existing file, so the target is deleted first.
    * The delete result is ignored, so a failed delete shows up only as a failed rename, which
    * throws CameraXException with code 1.
    */
   public static Uri overwriteFile(File imageFile, File outputFile) throws CameraXException {
      if (outputFile.exists()) {
         outputFile.delete();
      }

      if (imageFile.renameTo(outputFile)) {
         return Uri.fromFile(outputFile);
      } else {
         throw new CameraXException(1, "Failed to overwrite the file: " + outputFile.getAbsolutePath(), null);
      }
   }

   /**
    * With no destination, File.createTempFile creates an empty file in the default temp directory.
    * With a destination, it only names a file in the destination's directory and keeps its last
    * extension, e.g. "a.b.jpg" becomes "CameraX<uuid>.jpg". A name with no parent directory
    * resolves against the working directory.
    */
   public static File createCameraXFile(FileHolder fileHolder) throws CameraXException {
      try {
         File destinationFile = fileHolder.file;
         File file;
         if (destinationFile == null) {
            file = File.createTempFile("CameraX", ".tmp");
         } else {
            String fileName = destinationFile.getName();
            int extSepIndex = fileName.lastIndexOf('.');
            String fileExt = extSepIndex >= 0 ? fileName.substring(extSepIndex) : "";
            file = new File(destinationFile.getParent(), "CameraX" + UUID.randomUUID().toString() + fileExt);
         }

         return file;
      } catch (IOException e) {
         throw new CameraXException(1, "Failed to create temp file.", e);
      }
   }

   /**
    * Moves the temp file onto the destination by renaming. The finally block always runs: after a
    * successful rename the temp path no longer exists, and with a null destination the temp file
    * is simply deleted. A failed overwrite propagates CameraXException.
    */
   public static void copyTempFileToDestination(File tempFile, FileHolder fileHolder) throws CameraXException {
      try {
         // keeps the IOException handler valid for the compiler
         if (false) {
            throw (IOException) null;
         }
         File destinationFile = fileHolder.file;
         if (destinationFile != null) {
            overwriteFile(tempFile, destinationFile);
         }
      } catch (IOException e) {
         throw new CameraXException(1, "Failed to write to OutputStream.", null);
      } finally {
         tempFile.delete();
      }
   }

   /**
    * Keys that are not CaptureRequest.Key instances are skipped silently. A value the builder
    * rejects is logged under "CXCP" instead of thrown, so one bad option does not abort the
    * request.
    */
   public static final void setCaptureRequestOption(CaptureRequest.Builder builder, Object key, Object value) {
      if (key != null && key instanceof CaptureRequest.Key) {
         try {
            builder.set((CaptureRequest.Key)key, value);
         } catch (IllegalArgumentException throwable) {
            String message = "Failed to set [" + ((CaptureRequest.Key)key).getName() + ": " + value + "] on CaptureRequest.Builder";
            Log.w("CXCP", message, throwable);
         }
      }

   }

   /**
    * Applies entries in the map's iteration order; later entries for the same key overwrite
    * earlier ones on the builder.
    */
   public static final void setCaptureRequestOptions(CaptureRequest.Builder builder, Map options) {
      Iterator iterator = options.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         setCaptureRequestOption(builder, entry.getKey(), entry.getValue());
      }

   }

   /**
    * The primary camera's id comes first and the fallback's id, if any, second. The camera info
    * source comes from the primary selector only.
    */
   public static final CameraCandidates buildWithFallback(CameraHandle cameraSelector, CameraHandle fallbackSelector) {
      String fallbackId = null;
      if (fallbackSelector != null) {
         fallbackId = fallbackSelector.cameraInfo.getCameraId();
      }

      CameraInfoSource cameraInfos = cameraSelector.camera.cameraInfos;
      String cameraId = cameraSelector.cameraInfo.getCameraId();
      return createWithFeatures(cameraId, fallbackId, cameraInfos);
   }

   public static final CameraCandidates createWithFeatures(String cameraId, String fallbackCameraId, CameraInfoSource cameraInfos) {
      // Order matters: index 0 holds the requested camera and index 1 the optional fallback.
      ArrayList inputCameraIds = Lists.arrayListOf(cameraId);
      if (fallbackCameraId != null) {
         inputCameraIds.add(fallbackCameraId);
      }

      return new CameraCandidates(inputCameraIds, cameraInfos);
   }

   /**
    * Reads a boolean from the application's manifest meta-data. It yields false when the package
    * lookup fails, when there is no meta-data bundle, or when the key is absent.
    */
   public static boolean isContentSizingEnabled(Context context) {
      Context ctx = context.getApplicationContext();
      BaseBundle metaData = null;

      try {
         // Without GET_META_DATA, metaData would be null.
         ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
         metaData = applicationInfo.metaData;
      } catch (PackageManager.NameNotFoundException nameNotFoundException) {
         // A lookup failure is logged and treated as the flag being off.
         Log.e("ContentSizingFlag", "Could not get metadata", nameNotFoundException);
      }

      boolean contentSizingEnabled = false;
      if (metaData != null) {
         contentSizingEnabled = metaData.getBoolean("io.flutter.embedding.android.EnableContentSizing", false);
      }

      return contentSizingEnabled;
   }

   /**
    * Registers four ResolutionStrategy channels when api is given, or clears their handlers when
    * api is null. When api is given, its registrar must be non-null here. Each handler gets a
    * distinct index that goes with its channel.
    */
   public static void setUpResolutionStrategy(BinaryMessenger messenger, ResolutionStrategyApi api) {
      MessageCodec codec;
      if (api != null) {
         codec = api.registrar.getCodec();
      } else {
         // A fresh codec is used only on the clearing path, where no handler will decode messages.
         codec = new PigeonCodec(0);
      }

      // Messages are routed by this exact channel name, so it must match the name the Flutter side
      // sends on.
      MessageChannel channel = new MessageChannel(messenger, "dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.pigeon_defaultConstructor", codec, null);
      if (api != null) {
         channel.setMessageHandler(new ResolutionStrategyHandler(api, 0));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new MessageChannel(messenger, "dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.highestAvailableStrategy", codec, null);
      if (api != null) {
         channel.setMessageHandler(new ResolutionStrategyHandler(api, 1));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new MessageChannel(messenger, "dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.getBoundSize", codec, null);
      if (api != null) {
         channel.setMessageHandler(new ResolutionStrategyHandler(api, 2));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new MessageChannel(messenger, "dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.getFallbackRule", codec, null);
      if (api != null) {
         channel.setMessageHandler(new ResolutionStrategyHandler(api, 3));
      } else {
         channel.setMessageHandler(null);
      }

   }

   /**
    * Runs a reflection probe. Its Boolean result is returned, and false is logged with the label.
    * The two checked reflection exceptions are logged with a prefix and turned into false; any
    * other exception propagates. The block must return a non-null Boolean, or unboxing fails.
    */
   public static final boolean guardReflection(String label, NullaryLambda block) {
      try {
         // the block may throw these checked exceptions without declaring them
         if (false) {
            throw (ClassNotFoundException) null;
         }
         if (false) {
            throw (NoSuchMethodException) null;
         }
         boolean result = (Boolean)block.invoke();
         if (!result) {
            Log.e("ReflectionGuard", label);
         }
         return result;
      } catch (ClassNotFoundException e) {
         Log.e("ReflectionGuard", "ClassNotFound: ".concat(label));
      } catch (NoSuchMethodException e) {
         Log.e("ReflectionGuard", "NoSuchMethod: ".concat(label));
      }

      return false;
   }

   /**
    * Registers or clears six WebChromeClient channels in the same pattern as above. The early
    * return after the last registration only skips the clearing call.
    */
   public static void setUpWebChromeClient(BinaryMessenger messenger, WebChromeClientApi api) {
      PigeonRegistrar registrar;
      MessageCodec codec;
      // Unlike the camera setups, this tolerates an api with no registrar by falling back to a new
      // codec.
      if (api != null && (registrar = api.registrar) != null) {
         codec = registrar.getCodec();
      } else {
         codec = new PigeonCodec(4);
      }

      MessageChannel channel = new MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.pigeon_defaultConstructor", codec, null);
      if (api != null) {
         channel.setMessageHandler(new WebChromeClientHandler(api, 0));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnShowFileChooser", codec, null);
      if (api != null) {
         channel.setMessageHandler(new WebChromeClientHandler(api, 1));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnConsoleMessage", codec, null);
      if (api != null) {
         channel.setMessageHandler(new WebChromeClientHandler(api, 2));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnJsAlert", codec, null);
      if (api != null) {
         channel.setMessageHandler(new WebChromeClientHandler(api, 3));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnJsConfirm", codec, null);
      if (api != null) {
         channel.setMessageHandler(new WebChromeClientHandler(api, 4));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnJsPrompt", codec, null);
      if (api != null) {
         channel.setMessageHandler(new WebChromeClientHandler(api, 5));
         return;
      }

      channel.setMessageHandler(null);
   }

   /**
    * Registers six FocusMeteringActionBuilder channels, or clears them when api is null. As with
    * ResolutionStrategy, a non-null api needs a non-null registrar.
    */
   public static void setUpFocusMeteringActionBuilder(BinaryMessenger messenger, FocusMeteringActionBuilderApi api) {
      MessageCodec codec;
      if (api != null) {
         codec = api.registrar.getCodec();
      } else {
         codec = new PigeonCodec(0);
      }

      MessageChannel channel = new MessageChannel(messenger, "dev.flutter.pigeon.camera_android_camerax.FocusMeteringActionBuilder.pigeon_defaultConstructor", codec, null);
      if (api != null) {
         channel.setMessageHandler(new FocusMeteringActionBuilderHandler(api, 0));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new MessageChannel(messenger, "dev.flutter.pigeon.camera_android_camerax.FocusMeteringActionBuilder.withMode", codec, null);
      if (api != null) {
         channel.setMessageHandler(new FocusMeteringActionBuilderHandler(api, 1));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new MessageChannel(messenger, "dev.flutter.pigeon.camera_android_camerax.FocusMeteringActionBuilder.addPoint", codec, null);
      if (api != null) {
         channel.setMessageHandler(new FocusMeteringActionBuilderHandler(api, 2));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new MessageChannel(messenger, "dev.flutter.pigeon.camera_android_camerax.FocusMeteringActionBuilder.addPointWithMode", codec, null);
      if (api != null) {
         channel.setMessageHandler(new FocusMeteringActionBuilderHandler(api, 3));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new MessageChannel(messenger, "dev.flutter.pigeon.camera_android_camerax.FocusMeteringActionBuilder.disableAutoCancel", codec, null);
      if (api != null) {
         channel.setMessageHandler(new FocusMeteringActionBuilderHandler(api, 4));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new MessageChannel(messenger, "dev.flutter.pigeon.camera_android_camerax.FocusMeteringActionBuilder.build", codec, null);
      if (api != null) {
         channel.setMessageHandler(new FocusMeteringActionBuilderHandler(api, 5));
      } else {
         channel.setMessageHandler(null);
      }

   }

   /**
    * Applies only to Samsung devices, matched by manufacturer or brand ignoring case. A listed
    * model with a null range matches on every SDK; otherwise SDK_INT must fall inside the
    * inclusive range. Unlisted models return false.
    */
   public static boolean needsExtraCroppingQuirk() {
      String manufacturer = Build.MANUFACTURER;
      boolean isSamsung = manufacturer.equalsIgnoreCase("Samsung");
      if (!isSamsung) {
         String brand = Build.BRAND;
         isSamsung = brand.equalsIgnoreCase("Samsung");
         if (!isSamsung) {
            return false;
         }
      }

      LinkedHashMap<String, Range<Integer>> modelToSdkRangeMap = ExtraCroppingQuirk.SAMSUNG_MODEL_TO_SDK_RANGE;
      String model = Build.MODEL;
      // Locale.ROOT keeps the uppercasing independent of the device locale, so map keys match the
      // same way everywhere.
      String upperModel = model.toUpperCase(Locale.ROOT);
      if (modelToSdkRangeMap.containsKey(upperModel)) {
         Range<Integer> sdkIntegerRange = modelToSdkRangeMap.get(upperModel);
         if (sdkIntegerRange != null) {
            return sdkIntegerRange.contains(Build.VERSION.SDK_INT);
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Falls back to the single mode OFF when the camera reports no list.
    */
   public static final IntArraySet getAeAvailableModes(CameraMetadata metadata) {
      int[] defaultModes = new int[]{CaptureRequest.CONTROL_AE_MODE_OFF};
      // The cast means only CameraMetadataImpl instances are accepted; any other CameraMetadata
      // throws ClassCastException.
      int[] aeModes = ((CameraMetadataImpl)metadata).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
      return new IntArraySet(aeModes != null ? aeModes : defaultModes);
   }

   /**
    * Same fallback as the AE lookup: AF mode OFF becomes the sole mode when the camera reports no
    * list.
    */
   public static final IntArraySet getAfAvailableModes(CameraMetadata metadata) {
      int[] defaultModes = new int[]{CaptureRequest.CONTROL_AF_MODE_OFF};
      int[] afModes = ((CameraMetadataImpl)metadata).get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
      return new IntArraySet(afModes != null ? afModes : defaultModes);
   }

   /**
    * Same fallback again, with AWB mode OFF as the default.
    */
   public static final IntArraySet getAwbAvailableModes(CameraMetadata metadata) {
      int[] defaultModes = new int[]{CaptureRequest.CONTROL_AWB_MODE_OFF};
      int[] awbModes = ((CameraMetadataImpl)metadata).get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
      return new IntArraySet(awbModes != null ? awbModes : defaultModes);
   }

   /**
    * Returns desiredMode if the AE modes contain it, else ON if present, else OFF.
    */
   public static final int selectAvailableMode(CameraMetadata metadata, int desiredMode) {
      // Builds the AE set up to twice per call. Example: desired ON_AUTO_FLASH with available
      // {OFF, ON} returns ON; with only {OFF}, it returns OFF.
      return getAeAvailableModes(metadata).contains(desiredMode) ? desiredMode : (getAeAvailableModes(metadata).contains(CaptureRequest.CONTROL_AE_MODE_ON) ? CaptureRequest.CONTROL_AE_MODE_ON : CaptureRequest.CONTROL_AE_MODE_OFF);
   }

   /**
    * True only on API 28+ when selectAvailableMode returns ON_EXTERNAL_FLASH unchanged.
    */
   public static final boolean supportsPreviewStabilization(CameraMetadata metadata) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         // This AE constant exists only from API 28, which is why the SDK check comes first.
         int desiredMode = CaptureRequest.CONTROL_AE_MODE_ON_EXTERNAL_FLASH;
         if (selectAvailableMode(metadata, desiredMode) == desiredMode) {
            return true;
         }
      }

      return false;
   }

   /**
    * On API 33+, wraps the camera's reported profiles in a Holder. On older SDKs, or when the
    * camera reports none, it returns the shared DynamicRangeDefaults.DEFAULT.
    */
   public static final Holder getDynamicRangeProfiles(CameraMetadata metadata) {
      int sdkInt = Build.VERSION.SDK_INT;
      Holder profilesHolder = null;
      if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
         DynamicRangeProfiles profiles = ((CameraMetadataImpl)metadata).get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
         if (profiles != null) {
            if (sdkInt < Build.VERSION_CODES.TIRAMISU) {
               String message = Messages.compose(sdkInt, "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher. is not supported on API ", " (requires API 33)");
               throw new IllegalStateException(message);
            }

            profilesHolder = new Holder(23, new DynamicRangeProfilesWrapper(profiles));
         }
      }

      return profilesHolder != null ? profilesHolder : DynamicRangeDefaults.DEFAULT;
   }

   /**
    * Matches the name exactly (case-sensitive) against every known feature. It returns true if any
    * match is supported by either the framework or the WebView. An unknown name goes to
    * Errors.report and, if that returns, yields false.
    */
   public static boolean hasFeature(String name) {
      Collection<WebViewFeature> allFeatures = Collections.unmodifiableSet(WebViewFeature.ALL);
      HashSet<WebViewFeature> matchingFeatures = new HashSet<>();

      for (WebViewFeature feature : allFeatures) {
         if (feature.name.equals(name)) {
            matchingFeatures.add(feature);
         }
      }

      if (!matchingFeatures.isEmpty()) {
         for (WebViewFeature feature : matchingFeatures) {
            if (feature.isSupportedByFramework() || feature.isSupportedByWebView()) {
               return true;
            }
         }

         return false;
      } else {
         Errors.report("Unknown feature ".concat(name));
         return false;
      }
   }

   /**
    * Stores the discriminator read by toString.
    */
   public CameraBase(int code) {
      this.code = code;
   }

   public abstract ResultCallback getCallback();

   public abstract Object getArgument(String key);

   /**
    * Only an argument equal to Boolean.TRUE counts; an absent key, a null value or the string
    * "true" all give false.
    */
   public boolean isNoResult() {
      return Boolean.TRUE.equals(this.getArgument("noResult"));
   }

   /**
    * The casts require "sql" to be a String and "arguments" a List when present; null values pass
    * the casts unchanged.
    */
   public SqlStatement buildStatement() {
      return new SqlStatement((String)this.getArgument("sql"), (List)this.getArgument("arguments"));
   }

   /**
    * Looks up the callback on each call, so a subclass can change the target between replies.
    */
   @Override
   public void replyError(Object errorCode, String errorDetails) {
      this.getCallback().replyError(errorCode, errorDetails);
   }

   @Override
   public void replySuccess(Object result) {
      this.getCallback().replySuccess(result);
   }

   public abstract String getMethod();

   public abstract boolean isInTransaction();

   @Override
   public String toString() {
      String description;
      // Example: getMethod "query", sql "SELECT 1" and no arguments give "query SELECT 1 null",
      // since string concatenation prints null as "null".
      switch (this.code) {
         case 11:
            description = this.getMethod() + " " + this.getArgument("sql") + " " + this.getArgument("arguments");
            break;
         default:
            description = super.toString();
      }

      return description;
   }

   /**
    * Wraps completion in the continuation type its context needs, RestrictedContinuation for the
    * empty context and ContextContinuation otherwise. It then checks that block takes two
    * arguments and calls it with the receiver and that wrapper, returning whatever the block
    * returns.
    */
   public static Object invokeSuspend(BinaryLambda block, Object receiver, ContinuationCallback completion) {
      ContextMap context = completion.getContext();
      BaseContinuation continuation;
      if (context == EmptyContext.INSTANCE) {
         continuation = new RestrictedContinuation(completion);
         if (completion.getContext() != EmptyContext.INSTANCE) {
            Errors.fail("Coroutines with restricted suspension must have EmptyCoroutineContext");
            throw null;
         }
      } else {
         continuation = new ContextContinuation(completion, context);
      }

      TypeChecks.checkArity(2, block);
      return block.invoke(receiver, continuation);
   }

   /**
    * Returns a continuation that resumes through the context's dispatcher. Continuations that are
    * not InterceptableContinuation come back unchanged. An interceptable one reuses its cached
    * wrapper; otherwise it is wrapped in DispatchedContinuation when the context holds a
    * Dispatcher under InterceptorKey, or used as is.
    */
   public static ContinuationCallback intercepted(ContinuationCallback continuation) {
      InterceptableContinuation interceptable;
      if (continuation instanceof InterceptableContinuation) {
         interceptable = (InterceptableContinuation)continuation;
      } else {
         interceptable = null;
      }

      if (interceptable != null) {
         continuation = interceptable.intercepted;
         if (continuation == null) {
            Dispatcher dispatcher = (Dispatcher)interceptable.getContext().get(InterceptorKey.INSTANCE);
            ContinuationCallback result;
            if (dispatcher != null) {
               result = new DispatchedContinuation(dispatcher, interceptable);
            } else {
               result = interceptable;
            }

            // cache the wrapper so later calls reuse it
            interceptable.intercepted = result;
            return result;
         }
      }

      return continuation;
   }
}

/*
 * Captures a view as a JPEG file and hands the file path to JS. Every entry point goes through
 * captureRefImpl, which queues a CaptureBlock on the UIManagerModule so that the capture runs
 * against the native view hierarchy. A ref of -1 means the activity's content view; any other ref
 * is resolved as a React view tag. The block draws the view into a bitmap and overlays each
 * visible TextureView by copying its pixels under its ancestors' transforms. It then compresses
 * the bitmap to the output file.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.utils.CameraUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RNScreenshot extends LegoRNJavaModule {

    public RNScreenshot(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNScreenshot";
    }

    @ReactMethod
    public void captureScreen(Callback callback) {
        Logger.debug("RNScreenshot, captureScreen");
        // -1 is the value execute treats as the whole activity content view.
        captureRefImpl(-1, callback);
    }

    @ReactMethod
    public void captureRef(int ref, Callback callback) {
        Logger.debug("RNScreenshot, captureRef ref=" + ref);
        captureRefImpl(ref, callback);
    }

    @ReactMethod
    public void captureScrollViewRef(int ref, Callback callback) {
        // Same path as captureRef; the ScrollView case is handled in renderSnapshot by summing its
        // children's heights.
        Logger.debug("RNScreenshot, captureScrollViewRef ref=" + ref);
        captureRefImpl(ref, callback);
    }

    /**
     * Skips silently without a React context or activity. The output path is chosen here, before
     * the block runs, and a failure to queue is only printed, so the callback is never invoked in
     * these cases.
     */
    protected void captureRefImpl(int ref, Callback callback) {
        if (this.getContext() != null && this.getCurrentActivity() != null) {
            String path = CameraUtils.createSnapshotImagePath(this.getContext());
            try {
                this.getContext().getNativeModule(UIManagerModule.class).addUIBlock(
                        new CaptureBlock(this.getContext(), this.getCurrentActivity(), ref, path, callback));
            } catch (Throwable exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * One capture request, carrying its target ref, output path and callback until the UI manager
     * executes it.
     */
    protected static class CaptureBlock implements UIBlock {

        private final ReactContext context;
        private final int ref;
        private final Activity activity;
        private final String outputPath;
        private final Callback callback;

        public CaptureBlock(@NonNull ReactContext ctx, @NonNull Activity act, int ref, @NonNull String path, @Nullable Callback callback) {
            this.context = ctx;
            this.activity = act;
            this.ref = ref;
            this.outputPath = path;
            this.callback = callback;
        }

        /**
         * Applies to the canvas, in root-to-target order, the offset, rotation and scale of each
         * view from the target up to but excluding from, and builds the same sequence into the
         * returned matrix. from must be an ancestor of view. Offsets include padding for every
         * view except the target. Each step calls canvas.save, so the caller restores to its own
         * checkpoint.
         */
        @NonNull
        private Matrix buildTransformMatrix(Canvas canvas, @NonNull View from, @NonNull View view) {
            Matrix matrix = new Matrix();
            LinkedList<View> list = new LinkedList<>();
            View current = view;
            while (current != from) {
                list.add(current);
                current = (View) (current.getParent());
            }

            // Reversed so the outermost view's transform is applied first and the target's last.
            Collections.reverse(list);
            for (View next : list) {
                canvas.save();
                float x = next.getLeft() + (next != view ? next.getPaddingLeft() : 0) + next.getTranslationX();
                float y = next.getTop() + (next != view ? next.getPaddingTop() : 0) + next.getTranslationY();
                canvas.translate(x, y);
                canvas.rotate(next.getRotation(), next.getPivotX(), next.getPivotY());
                canvas.scale(next.getScaleX(), next.getScaleY());

                matrix.postTranslate(x, y);
                matrix.postRotate(next.getRotation(), next.getPivotX(), next.getPivotY());
                matrix.postScale(next.getScaleX(), next.getScaleY());
            }

            return matrix;
        }

        /**
         * Closes the stream whether rendering succeeds or throws.
         */
        private Point writeSnapshot(View v, OutputStream outputStream) throws IOException {
            try {
                return renderSnapshot(v, outputStream);
            } finally {
                outputStream.close();
            }
        }

        /**
         * A zero or negative size throws, so no empty bitmap is created.
         */
        private Point renderSnapshot(View view, OutputStream outputStream) {
            int width = view.getWidth();
            int height = view.getHeight();

            if (width <= 0 || height <= 0) {
                throw new RuntimeException("Impossible to snapshot the view: view is invalid");
            }

            // For a ScrollView, the height becomes the sum of its children's heights so content
            // beyond the visible area fits; a 1000 px ScrollView holding one 3000 px child gives a
            // 3000 px bitmap. The width stays the view's own.
            if (view instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) view;

                height = 0;
                for (int i = 0; i < scrollView.getChildCount(); ++i) {
                    height += scrollView.getChildAt(i).getHeight();
                }
            }

            Point dimensions = new Point(width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();

            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            Canvas canvas = new Canvas(bitmap);
            // TextureView content is then copied separately, drawn over this result using each
            // TextureView's own bitmap.
            view.draw(canvas);

            for (View child : collectDescendants(view)) {
                if (child instanceof TextureView && child.getVisibility() == View.VISIBLE) {
                    TextureView textureView = (TextureView) child;

                    textureView.setOpaque(false);

                    Bitmap childBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
                    Bitmap screenshot = textureView.getBitmap(childBitmap);
                    // The checkpoint taken before buildTransformMatrix lets restoreToCount undo
                    // all of its nested saves at once.
                    int checkpoint = canvas.save();
                    buildTransformMatrix(canvas, view, child);
                    canvas.drawBitmap(screenshot, 0, 0, paint);
                    canvas.restoreToCount(checkpoint);
                    screenshot.recycle();
                }
            }

            // JPEG at quality 100 carries no alpha channel, so transparent areas are not kept as
            // transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            bitmap.recycle();

            return dimensions;
        }

        /**
         * Returns only leaf views, depth-first in child order: a non-group returns itself, a
         * ViewGroup contributes only its descendants, and an empty group adds nothing.
         */
        @NonNull
        private List<View> collectDescendants(@NonNull View view) {
            if (!(view instanceof ViewGroup)) {
                List<View> result = new ArrayList<>();
                result.add(view);
                return result;
            }

            List<View> result = new ArrayList<>();
            ViewGroup group = (ViewGroup) view;

            for (int i = 0; i < group.getChildCount(); ++i) {
                result.addAll(collectDescendants(group.getChildAt(i)));
            }

            return result;
        }

        @Override
        public void execute(NativeViewHierarchyManager hierarchyManager) {
            View view;

            // -1 from captureScreen selects the activity's content view instead of a React tag.
            if (ref == -1) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                view = decorView.findViewById(android.R.id.content);
            } else {
                view = hierarchyManager.resolveView(ref);
            }

            // Without a view, the callback is never invoked.
            if (view == null) {
                Logger.error("RNScreenshot, No view found with ref=" + ref);
                return;
            }

            try {
                File file = new File(this.outputPath);
                // Creates missing parent directories; a failure here surfaces when the
                // FileOutputStream is opened.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                writeSnapshot(view, new FileOutputStream(this.outputPath));
                //给js回调
                if (this.callback != null) {
                    this.callback.invoke(this.outputPath);
                }
            } catch (Throwable ex) {
                // Any throwable ends in a log entry and no callback.
                ex.printStackTrace();
                Logger.error("RNScreenshot, Failed to capture view snapshot");
                return;
            }
        }
    }
}

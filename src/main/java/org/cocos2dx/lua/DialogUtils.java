/*
 * Shows a full-screen dialog with a message and two buttons laid over a background image. The
 * image comes from the app's assets or from a file path. The constructor only stores the texts and
 * paths, and onCreate builds the whole view tree in code, sizing it from the screen's pixel
 * dimensions. Either button goes through endDialog, which dismisses the dialog, stores 0 or 1 as
 * the result and reports "no" or "try" to AppActivity.
 */
package org.cocos2dx.lua;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miquwquick.gctx.R;

import java.io.IOException;
import java.io.InputStream;

public class DialogUtils extends Dialog {

    /**
     * Text of the centred message; okStr labels the button that yields result 1, exitStr the one
     * that yields 0.
     */
    public final String content;
    public final String okStr;
    public final String exitStr;
    public final boolean isLock;
    public final boolean isHaveView;
    /**
     * If this contains "assets/", the part after its first occurrence is opened from the APK
     * assets; otherwise it is decoded as a file system path.
     */
    public final String bgPath;
    public final String configPath;

    public Handler mHandler;

    /**
     * Set by endDialog to 0 (exit) or 1 (ok); before any press it holds Java's int default of 0.
     */
    public int dialogResult;

    public int getDialogResult() {
        return dialogResult;
    }

    public void setDialogResult(int dialogResult) {
        this.dialogResult = dialogResult;
    }

    /**
     * Only stores the arguments; every view is built later in onCreate, so these values are fixed
     * once the dialog is shown.
     */
    public DialogUtils(Context context, String content, String okStr, String exitStr, boolean isLock, boolean isHaveView, String bgPath, String configPath) {
        super(context);

        this.content = content;
        this.okStr = okStr;
        this.exitStr = exitStr;
        this.isLock = isLock;
        this.isHaveView = isHaveView;
        this.bgPath = bgPath;
        this.configPath = configPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen size in pixels drives the layout: for 1920x1080 the box is 960x360, each button
        // is 384 wide and the button row is 1080/14 = 77 high.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        final int height = metrics.heightPixels;
        final int width = metrics.widthPixels;

        // 使用progress自定义对话框
        final RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // The horizontal bar is set to 50 of 100 but stays invisible; it fills the root layout,
        // bottom-aligned with 50px side margins.
        final ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // set the ProgressBar
        progressBar.setId(R.id.my_progress);
        RelativeLayout.LayoutParams params_progress = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // RelativeLayout treats any non-zero value as true for this boolean rule, so passing the
        // id works like TRUE.
        params_progress.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.my_progress);
        // setMargins
        params_progress.setMargins(50, 0, 50, 20);
        progressBar.setMax(100);
        progressBar.setProgress(50);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setLayoutParams(params_progress);
        relativeLayout.addView(progressBar);
        setContentView(relativeLayout);

        Bitmap bitmap;
        // For example "/sdcard/game/assets/ui/bg.png" yields the asset path "ui/bg.png".
        int index = bgPath.indexOf("assets/");
        if (index != -1) {
            // 在assets中的图片使用getAssetsBitmap
            String path = bgPath.substring(index + "assets/".length());
            bitmap = getAssetsBitmap(getContext(), path);
        } else {
            bitmap = BitmapFactory.decodeFile(bgPath);
        }

        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        // The decoded bitmap becomes the window background, so it fills the whole full-screen
        // window behind the box.
        getWindow().setBackgroundDrawable(bitmapDrawable);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 设置对话框的宽和高
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置对话框点击屏幕不消失
        setCanceledOnTouchOutside(false);

        // 对话框
        RelativeLayout boxLayout = new RelativeLayout(getContext());
        boxLayout.setBackground(getContext().getResources().getDrawable(R.drawable.box));
        boxLayout.setId(R.id.box);
        // Message params: full width with margins, placed ABOVE the button row so the text takes
        // the space over it.
        RelativeLayout.LayoutParams params_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // 消息
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setId(R.id.message_tv);
        tv.setText(content);
        tv.setTextSize(11);
        tv.setTextColor(getContext().getResources().getColor(R.color.blackXXSG));
        params_layout.setMargins(10, 15, 10, 0);
        params_layout.addRule(RelativeLayout.ABOVE, R.id.btn_box);
        tv.setLayoutParams(params_layout);

        // 退出按钮
        RelativeLayout.LayoutParams params_left = new RelativeLayout.LayoutParams(width / 5, height / 4);
        // Overrides the height/4 passed to the constructor, so the exit button is a fixed 300px
        // tall while the ok button keeps height/4.
        params_left.height = 300;
        TextView exitBtn = new TextView(getContext());
        // This id is the anchor for the ok button's RIGHT_OF rule.
        exitBtn.setId(R.id.download_btn);
        exitBtn.setText(exitStr);
        exitBtn.setBackground(getContext().getResources().getDrawable(R.drawable.btn_bg));
        exitBtn.setTextSize(12);
        exitBtn.setGravity(Gravity.CENTER);
        exitBtn.setTextColor(getContext().getResources().getColor(R.color.colorPrimaryXXSG));
        params_left.setMargins(0, 0, 50, 0);
        params_left.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        exitBtn.setLayoutParams(params_left);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit press: result 0, reported as "no".
                endDialog(0);
            }
        });
        // 确认按钮
        RelativeLayout.LayoutParams params_right = new RelativeLayout.LayoutParams(width / 5, height / 4);
        TextView okBtn = new TextView(getContext());
        okBtn.setId(R.id.chanel_btn);
        okBtn.setText(okStr);
        okBtn.setTextColor(getContext().getResources().getColor(R.color.colorPrimaryXXSG));
        okBtn.setBackground(getContext().getResources().getDrawable(R.drawable.btn_bg));
        okBtn.setTextSize(12);
        okBtn.setGravity(Gravity.CENTER);
        params_right.setMargins(50, 0, 0, 0);
        params_right.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Sits right of the exit button; its 50px left margin plus the exit button's 50px right
        // margin leave a 100px gap.
        params_right.addRule(RelativeLayout.RIGHT_OF, R.id.download_btn);
        okBtn.setLayoutParams(params_right);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK press: result 1, reported as "try".
                endDialog(1);
            }
        });

        RelativeLayout btnLayout = new RelativeLayout(getContext());
        btnLayout.setGravity(Gravity.CENTER);
        btnLayout.setId(R.id.btn_box);
        // Full-width row, height/14 tall, pinned to the box bottom with a 20px margin; its centre
        // gravity centres the button pair.
        RelativeLayout.LayoutParams params_btns = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height / 14);
        params_btns.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params_btns.setMargins(0, 0, 0, 20);
        btnLayout.setLayoutParams(params_btns);
        btnLayout.addView(exitBtn);
        btnLayout.addView(okBtn);
        boxLayout.addView(btnLayout);
        boxLayout.addView(tv);

        // The box is half the screen wide and a third high, centred, with a 50px bottom margin.
        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(width / 2, height / 3);
        boxParams.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.box);
        boxParams.setMargins(0, 0, 0, 50);
        boxLayout.setLayoutParams(boxParams);
        relativeLayout.addView(boxLayout);

    }

    /**
     * Order is dismiss, store the result, then notify AppActivity; 0 maps to "no" and any other
     * value to "try".
     */
    public  void endDialog(int res) {
        dismiss();
        setDialogResult(res);
        AppActivity.callNativeShowDownloadStatusDlg(res == 0 ? "no" : "try");
    }

    /**
     * 获取assets中对应的Bitmap
     */
    public static Bitmap getAssetsBitmap(Context mContext, String resourcePath) {
        AssetManager mAssetManager = mContext.getAssets();
        InputStream is = null;
        try {
            is = mAssetManager.open(resourcePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        try {
            if (is != null) is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private static native void nativeShowDownloadStatusDlg(String res);
}

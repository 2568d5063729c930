/*
 * Shows a one-time consent dialog and reports the user's choice to a RuleListener. Its style,
 * layout, view ids and link colour are looked up by name through ResourceUtils. Acceptance is
 * saved in the "xh_rule" preferences, and once saved, later calls skip the dialog and report
 * agreement at once. Up to two 《…》 passages in the text become tappable links that call
 * userAgreement and privacyAgreement. The singleton holds no state of its own.
 */
package org.cocos2dx.lua;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class PolicyDialog {

    /**
     * Volatile, so a thread that sees a non-null reference through the unlocked check also sees a
     * fully constructed object.
     */
    private static volatile PolicyDialog instance = null;

    private PolicyDialog() {
    }

    /**
     * The outer check skips locking once created; the inner check stops two threads that both
     * passed the first check from creating two instances.
     */
    public static PolicyDialog getInstance() {
        if (instance == null) {
            synchronized (PolicyDialog.class) {
                if (instance == null) {
                    instance = new PolicyDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Precondition: text must contain at least one 《 and a later 》, because the span indices below
     * are used unchecked.
     */
    public void showRuleDialog(Context context, String text, RuleListener ruleListener) {
        if (hasShowRule(context)) {
            if (ruleListener != null) {
                ruleListener.rule(true);
            }
            return;
        }
        Dialog dialog = new Dialog(context, ResourceUtils.getStyleId(context, "XH_POLICY_DIALOG"));
        dialog.setCanceledOnTouchOutside(false);
        // Neither Back nor an outside touch closes it, so the only way out is one of the two
        // buttons, each of which calls the listener.
        dialog.setCancelable(false);
        dialog.setContentView(ResourceUtils.getLayoutId(context, "xh_game_layout_rule"));
        dialog.show();
        TextView okView = dialog.findViewById(ResourceUtils.getId(context, "tv_xh_ok"));
        TextView cancelView = dialog.findViewById(ResourceUtils.getId(context, "tv_xh_cancel"));
        TextView textView = dialog.findViewById(ResourceUtils.getId(context, "tv_xh_text"));
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (ruleListener != null) {
                    ruleListener.rule(true);
                    // Saving the flag makes every later call return early with rule(true); it is
                    // written only inside this null check.
                    putShowRule(context);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (ruleListener != null) {
                    // Declining is not saved, so the next call shows the dialog again.
                    ruleListener.rule(false);
                }
            }
        });

        // For "see 《A》 and 《B》": index1=4, index2=6, index3=12, giving link spans [4,7) and
        // [12,15), where 15 is the last 》 plus one.
        int index1 = text.indexOf("《");
        int index2 = text.indexOf("》");
        int index3 = text.indexOf("《", index1 + 1);

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(text);
        //设置文字的单击事件
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ruleListener != null) {
                    ruleListener.userAgreement();
                }
            }
        }, index1, index2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(ResourceUtils.getColorId(context, "xh_policy_link")));
        style.setSpan(foregroundColorSpan, index1, index2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //配置给TextView
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style);
        // The second link exists only when a second 《 follows the first; it ends at the last 》 in
        // the text.
        if (index3 != -1) {
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (ruleListener != null) {
                        ruleListener.privacyAgreement();
                    }
                }
            }, index3, text.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(style);

            //设置部分文字颜色
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(context.getResources().getColor(ResourceUtils.getColorId(context, "xh_policy_link")));
            style.setSpan(foregroundColorSpan2, index3 ,    text.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //配置给TextView
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Each setText passes the builder again, so the TextView ends with every span added so
            // far.
            textView.setText(style);
        }
    }

    public boolean hasShowRule(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("xh_rule", Context.MODE_PRIVATE);
        // Reads false until putShowRule has run for this app's preferences.
        return preferences.getBoolean("rule", false);
    }

    public void putShowRule(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("xh_rule", Context.MODE_PRIVATE);
        // apply() updates the in-memory value at once and writes to disk in the background.
        preferences.edit().putBoolean("rule", true).apply();
    }

    /**
     * rule fires once per dialog outcome, or at once when consent is already saved; the two
     * agreement callbacks fire on link taps while the dialog stays open.
     */
    public interface RuleListener {

        void rule(boolean agree);

        void userAgreement();

        void privacyAgreement();
    }
}

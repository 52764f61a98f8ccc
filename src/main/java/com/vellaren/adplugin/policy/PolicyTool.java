/*
 * Shows a modal privacy-consent dialog whose agreement title is a tappable link to PolicyActivity.
 * showPolicyDialog stores the activity in a static field that the shared ClickableSpan reads
 * through openUrlWebView, so the link only works after a dialog has been shown. Agreeing saves the
 * consent flag, starts GameActivity and finishes the calling activity. Refusing shows a toast and
 * ends the process a second later.
 */
package com.vellaren.adplugin.policy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vellaren.adplugin.GameActivity;
import com.vellaren.adplugin.config.StorageKey;
import com.vellaren.adplugin.util.SpUtil;
import com.vellaren.adplugin.util.Utils;

public class PolicyTool {

    private static Activity currentActivity;

    /**
     * One span shared by every dialog; it drops the default underline and opens the policy page on
     * tap.
     */
    private static ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            openUrlWebView();
        }
    };

    public static void showPolicyDialog(Activity activity, Context context) {
        currentActivity = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so back or an outside tap cannot dismiss the dialog; the user must pick
        // a button.
        builder.setCancelable(false);
        builder.setTitle("隐私协议说明");
        TextView textView = new TextView(context);
        String policyTxt = "游戏收集的信息，仅用于改善您的游戏体验，我们将保护您的信息安全和个人隐私。继续游戏前，建议您阅读并同意" + "<<用户隐私保护协议>>";
        SpannableString spannableString = new SpannableString(policyTxt);
        // 51 is the length of the text before the agreement title, so this span and the clickable
        // one cover exactly the <<用户隐私保护协议>> part. Editing the leading sentence requires updating
        // this offset.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 51, policyTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, 51, policyTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Indents the first line by 70 px and continuation lines by 0.
        spannableString.setSpan(new LeadingMarginSpan.Standard(70, 0), 0, policyTxt.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        builder.setView(textView);
        builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(activity, "游戏退出", Toast.LENGTH_SHORT).show();
                // The 1000 ms delay lets the toast appear before the process is killed; the
                // Handler posts to the looper of the thread handling the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }, 1000);
            }
        });

        builder.setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                SpUtil.getInstance().putBoolean(StorageKey.policy, true);
                Utils.startActivity(activity, GameActivity.class);
                activity.finish();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    public static void openUrlWebView() {
        currentActivity.startActivity(new Intent(currentActivity, PolicyActivity.class));
    }

}

/*
 * A builder-style helper: the with/set methods store the text, link, listed platforms, platform
 * and callback and return this for chaining, and then open() or share() reads them. The platform
 * only supplies the chooser's title and the value passed to the callbacks. The actual receiving
 * app is picked by the user in Android's chooser.
 */
package com.torrodex.dkaimall.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a text and a web link. open() lists the display platforms in a dialog and shares with
 * the one chosen; share() shares with the platform set. Sharing hands the text, title,
 * description and link to Android's share sheet and reports onStart, or onError when no activity
 * can take it; the share sheet tells nothing of the outcome, so no result is reported.
 */
public class ShareDialog {

    private final Activity activity;
    private String text;
    private UMWeb media;
    /**
     * open() reads this list twice: when it builds the rows, and again when a row is tapped.
     * Changing the list while the dialog is open therefore changes which platform a row maps to.
     */
    private final List<SHARE_MEDIA> displayList = new ArrayList<>();
    /**
     * This is set by setPlatform or by a tapped row. It may be null, in which case platformName
     * gives an empty label and the chooser title is just its prefix.
     */
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public ShareDialog withText(String text) {
        this.text = text;
        return this;
    }

    public ShareDialog withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    /**
     * Platforms listed by open(), in this order; null entries (a name with no platform) are left
     * out.
     */
    public ShareDialog setDisplayList(SHARE_MEDIA... platforms) {
        displayList.clear();
        for (SHARE_MEDIA item : platforms) {
            if (item != null) {
                displayList.add(item);
            }
        }
        return this;
    }

    public ShareDialog setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareDialog setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        // With an empty display list, the dialog shows only its title and no rows.
        String[] names = new String[displayList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = platformName(displayList.get(i));
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index which matches displayList because names was filled in the same
                        // order. The tapped platform replaces any platform set before, and share()
                        // follows at once.
                        platform = displayList.get(which);
                        share();
                    }
                })
                .show();
    }

    public void share() {
        if (callback != null) {
            // onStart is reported before the chooser is started, even when starting it then fails.
            callback.onStart(platform);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject is the link's title when it is non-empty, and the text otherwise. For
        // example, media with an empty title and text "Hi" gives the subject "Hi". When both are
        // empty, no subject extra is added.
        String title = media != null && !TextUtils.isEmpty(media.getTitle()) ? media.getTitle() : text;
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, shareText());
        try {
            // The only failure reported is ActivityNotFoundException, as onError. No result or
            // cancel callback is ever called.
            activity.startActivity(Intent.createChooser(intent, "分享到" + platformName(platform)));
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
        }
    }

    /**
     * The text, then the link's title (when it differs from the text), description and url, one
     * per line.
     */
    private String shareText() {
        StringBuilder builder = new StringBuilder();
        appendLine(builder, text);
        if (media != null) {
            // TextUtils.equals accepts nulls. A title equal to the text is skipped, so text "Sale"
            // with title "Sale" gives one "Sale" line, not two.
            if (!TextUtils.equals(media.getTitle(), text)) {
                appendLine(builder, media.getTitle());
            }
            appendLine(builder, media.getDescription());
            appendLine(builder, media.toUrl());
        }
        return builder.toString();
    }

    private static void appendLine(StringBuilder builder, String line) {
        // Null or empty parts add nothing, so the body never has blank lines. If every part is
        // empty, the body is an empty string.
        if (TextUtils.isEmpty(line)) {
            return;
        }
        // A newline goes only between two lines, so there is none before the first line or after
        // the last.
        if (builder.length() > 0) {
            builder.append('\n');
        }
        builder.append(line);
    }

    private static String platformName(SHARE_MEDIA platform) {
        if (platform == null) {
            return "";
        }
        // Compares the enum constant's name. The listed constants get fixed display labels, and
        // any other constant shows its own name; for example, QQ shows "QQ".
        switch (platform.name()) {
            case "SINA":
                return "新浪微博";
            case "WEIXIN":
                return "微信";
            case "WEIXIN_CIRCLE":
                return "微信朋友圈";
            case "WEIXIN_FAVORITE":
                return "微信收藏";
            case "GENERIC":
                return "更多";
            default:
                return platform.name();
        }
    }
}

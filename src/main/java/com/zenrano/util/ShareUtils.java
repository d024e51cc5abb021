/*
 * Builds and launches Android intents that share a story by email, on Twitter or on Facebook. Each
 * method is static and needs a Context that can start activities. Email goes through a chooser
 * limited to mailto handlers, and its body ends with the short link from createTinyUrl. Twitter
 * opens a tweet-compose web address, aimed at an installed Twitter package when the package
 * manager lists one. Facebook sends plain text through ACTION_SEND to a matching installed app, or
 * opens the web sharer when none is found.
 */
package com.zenrano.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;

import com.zenrano.R;
import com.zenrano.api.model.response.Story;

import java.util.List;

public class ShareUtils {

    public static String createTinyUrl(int storyId) {
        // The id is dropped into a fixed short-link pattern, so story 42 yields a link whose last
        // path segment is 42.
        return String.format("http://shortlink.example/%d", storyId);
    }
    public static void shareStoryToEmail(Context context, Story story) {
        // ACTION_SENDTO with a bare mailto: URI matches only apps that handle email addresses.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        String subject = String.format(context.getString(R.string.share_email_title), story.getTitle());
        // The body format string takes title, summary and short link in that order, and the
        // formatted HTML is rendered into styled text before it is attached.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(
                String.format(context.getString(R.string.share_email_body), story.getTitle(), story.getSummary(),
                        createTinyUrl(story.getId())).toString()));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(Intent.createChooser(emailIntent, "Share Story"));
    }

    public static void shareStoryToTwitter(Context context, String title, String storyUrl) {
        // A colon is appended to the title before encoding, and both parts are URL-encoded so
        // spaces or ampersands cannot break the query string.
        String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", StringUtils.urlEncode(title + ":"),
                StringUtils.urlEncode(storyUrl));
        Uri uri = Uri.parse(tweetUrl);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);

        // Prefer the Twitter app when it is installed
        for (ResolveInfo info : matches) {

            // Package names are lowercased before matching. The loop does not break, so with
            // several matches the last one is the package set. With no match the intent stays open
            // to any handler, such as a browser.
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                intent.setPackage(info.activityInfo.packageName);

            }
        }

        context.startActivity(intent);
    }

    /**
     * Combines the empty plain-text share intent with the URL as its text and restricts it to one
     * package.
     */
    private static Intent makeShareIntent(String storyUrl, String packageName) {
        return makeEmptyShareIntent().putExtra(Intent.EXTRA_TEXT, storyUrl).setPackage(packageName);
    }

    private static Intent makeEmptyShareIntent() {
        return new Intent(Intent.ACTION_SEND).setType("text/plain");
    }

    public static void shareUrlOnFacebook(Context context, String storyUrl) {

        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which
        // startActivity needs for implicit intents.
        @SuppressWarnings("deprecation")
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(
                makeEmptyShareIntent(), PackageManager.MATCH_DEFAULT_ONLY);
        String facebookName = context.getResources().getString(R.string.facebook_package_name);
        boolean facebookAppFound = false;
        for (ResolveInfo info : resInfo) {
            String name = info.activityInfo.packageName;
            // Each installed package whose lowercased name starts with the configured Facebook
            // name gets its own startActivity call.
            if (name.toLowerCase().startsWith(facebookName)) {
                facebookAppFound = true;
                Intent sharingIntent = makeShareIntent(storyUrl, name);
                context.startActivity(sharingIntent);
            }
        }
        if (!facebookAppFound) {
            // The fallback appends storyUrl as the u parameter of the web sharer as given, without
            // encoding.
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + storyUrl;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl)));
        }
    }

}

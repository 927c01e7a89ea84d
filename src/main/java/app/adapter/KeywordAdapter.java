/*
 * Keeps a list of keyword rules stored as one preference string split on a separator character,
 * and shows them with a delete button on each row. Static helpers test a media item against a
 * stored list. A plain keyword is a regular expression matched against the item's name. A keyword
 * of the form regex_<EXIF>tag</EXIF> instead reads that EXIF tag from the item's stream and
 * matches the regex against its value, ignoring case. matchesRule turns the match into an include
 * or exclude decision using a companion _keyword_type preference.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.model.MediaItem;

import app.util.Prefs;

import eu.ralvavik.lansavik.R;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class KeywordAdapter extends BaseAdapter {

    public ArrayList<String> keywords = new ArrayList<String>();
    Context context;
    private final LayoutInflater inflater;
    String prefKey;

    public KeywordAdapter(Context mContext, String key) {
        context = mContext;
        prefKey = key;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        readKeywords();
    }

    /**
     * Returns an empty list when the preference is missing or empty. String.split drops trailing
     * empty parts, so "a§b§" gives [a, b], but "a§§b" keeps an empty entry in the middle.
     */
    public static ArrayList<String> loadKeywords(Context context, String key) {
        ArrayList<String> keywordList = new ArrayList<String>();
        String keywords = Prefs.getPrefs(context).getString(key, "");
        if (!TextUtils.isEmpty(keywords)) {
            String[] keywordsArray = keywords.split("§");
            for (String s : keywordsArray) {
                keywordList.add(s);
            }
        }
        return keywordList;
    }

    /**
     * Returns true at the first keyword that matches, and false when there are no keywords or none
     * match. Invalid patterns and unreadable EXIF data skip that keyword instead of throwing.
     */
    public static boolean matchesAny(Context context, String key, MediaItem file) {
        ArrayList<String> keywordList = loadKeywords(context, key);
        if (keywordList.size() == 0) {
            return false;
        }
        for (String keyword : keywordList) {
            // <regex>_<EXIF><exif tag></EXIF>
            if (keyword.contains("_<EXIF>")) {
                // The -1 limit keeps a trailing empty part, so there are always at least two
                // parts. For example, "Canon_<EXIF>Make</EXIF>" gives the regex "Canon" and the
                // tag "Make".
                String[] keywordParts = keyword.split("_<EXIF>", -1);
                String regex = keywordParts[0];
                String exifTag = keywordParts[1].replace("</EXIF>", "");
                try {
                    // The item's stream is opened again for each EXIF keyword and closed right
                    // after the tag is read, on the success path and on IOException.
                    ExifInterface exif = new ExifInterface(file.getInputStream());
                    String value = exif.getAttribute(exifTag);
                    file.closeStream();
                    if (value == null) {
                        // A missing tag fails only this keyword; the loop moves on to the rest.
                        continue;
                    }
                    Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(value);
                    if (matcher.find()) {
                        return true;
                    }
                } catch (IOException e) {
                    file.closeStream();
                } catch (PatternSyntaxException e) {
                }
                // EXIF keywords never fall through to name matching, even when their pattern is
                // invalid.
                continue;

            }
            Pattern pattern;
            try {
                // Name patterns are case-sensitive, unlike EXIF ones, and find() matches anywhere
                // in the name: "IMG" matches "x_IMG_1.jpg".
                pattern = Pattern.compile(keyword);
            } catch (PatternSyntaxException e) {
                continue;
            }
            Matcher matcher = pattern.matcher(file.getName());
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesRule(Context context, String key, MediaItem file) {
        // Type 0, the default, means include; any other stored value means exclude.
        int type = Prefs.getPrefs(context).getInt(key + "_keyword_type", 0);
        boolean include = type == 0;
        // An empty key returns false before any keyword is loaded or matched.
        if (TextUtils.isEmpty(key)) {
            return false; // includes / excludes not enabled
        }
        boolean matches = matchesAny(context, key, file);
        if (include) { // if set to include then break on first match
            return matches;
        } else {
            // The list is reloaded because matchesAny returns false both for no keywords and for
            // no match. Exclude mode must tell these apart: an empty list gives false, not true.
            ArrayList<String> keywordsList = loadKeywords(context, key);
            if (keywordsList.size() > 0) {
                return !matches;
            }
        }

        return false;
    }

    /**
     * Rebuilds the whole stored string from the current list, adding a separator only once
     * something has been written, and then refreshes the list view.
     */
    private void saveKeywords() {
        String keywordString = "";
        for (String keyword : keywords) {
            if (!TextUtils.isEmpty(keywordString)) {
                keywordString += "§";
            }
            keywordString += keyword;
        }
        Prefs.getPrefs(context).edit().putString(prefKey, keywordString).apply();
        notifyDataSetChanged();
    }

    private void readKeywords() {
        keywords = new ArrayList<String>();
        String keywordsString = Prefs.getPrefs(context).getString(prefKey, "");
        if (!TextUtils.isEmpty(keywordsString)) {
            String[] keywordsList = keywordsString.split("§");
            for (String s : keywordsList) {
                keywords.add(s);
            }
        }
    }

    /**
     * Returns true when s contains none of the stored keywords. Otherwise it shows the
     * already-exists toast and returns false. Containment, not equality, is tested: with "IMG"
     * stored, "IMG_2" is refused but "IM" is accepted.
     */
    private boolean isDuplicate(String s) {
        for (String string : keywords) {
            if (s.contains(string)) {
                Toast.makeText(context, R.string.already_exists, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    public void add(String s) {
        // The keyword is added only when isDuplicate returns true.
        if (!isDuplicate(s)) {
            return;
        }
        keywords.add(s);
        saveKeywords();
    }

    @Override
    public String getItem(int i) {
        // Indexes at or past the end return an empty string instead of throwing.
        if (keywords.size() <= i) {
            return "";
        }
        return keywords.get(i);
    }

    public void remove(final int position) {
        // The position must be within the list; ArrayList.remove throws otherwise.
        keywords.remove(position);
        saveKeywords();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        KeywordHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_cardview, null);
            holder = new KeywordHolder();
            holder.label = view.findViewById(R.id.text);
            holder.deleteButton = view.findViewById(R.id.delete);
            view.setTag(holder);
        } else {
            holder = (KeywordHolder) view.getTag();
        }
        String f = getItem(position);
        holder.label.setText(f);
        // The listener is set again on every bind so that it captures this row's current position.
        // A recycled view would otherwise delete the row it was first built for.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove(position); // if the item number changes, we must re-assign
            }
        });
        return view;
    }

    public class KeywordHolder {
        TextView label;
        ImageButton deleteButton;
    }

}

/*
 * Static helpers over FontInfo and its list of CharInfo entries. getCharacterCompleteCount tallies
 * how many stored characters fall into the lowercase, uppercase, number and special key sets from
 * HandwritingFonts. getDrawPaths finds the first entry with a given key and converts it to draw
 * paths. getHasEmpty treats a missing FontInfo as empty.
 */
package com.bralerix.handwriting.model.path;

import android.util.Log;

import com.chartboost.heliumsdk.impl.AppFlags;
import com.chartboost.heliumsdk.impl.HandwritingFonts;
import kotlin.jvm.internal.Intrinsics;
import com.bralerix.handwriting.model.CompleteCharacterCount;

import java.util.Iterator;
import java.util.List;

public final class FontInfoKt {

    public static final CompleteCharacterCount getCharacterCompleteCount(FontInfo fontInfo) {
        // Null or empty input yields all-zero counts without querying HandwritingFonts.
        if (fontInfo == null || fontInfo.isEmpty()) {
            return new CompleteCharacterCount(0, 0, 0, 0);
        }
        int lowerCount = 0;
        // The number and special key lists come from getKeys(2) and getKeys(3) and are fetched
        // once before the loop. The lowercase and uppercase sets are fetched again on every pass.
        List<String> numberKeys = HandwritingFonts.getKeys(2);
        List<String> specialKeys = HandwritingFonts.getKeys(3);
        int upperCount = 0;
        int numberCount = 0;
        int specialCount = 0;

        // The four checks are separate ifs, so a key found in two sets counts in both, and a
        // repeated key counts each time. Example: keys a, a, B, with a in the lowercase set and B
        // in the uppercase set, give lower 2 and upper 1.
        for (CharInfo charInfo : fontInfo.getFonts()) {
            String key = charInfo.getKey();
            if (HandwritingFonts.lowerCaseKeys().contains(key)) {
                lowerCount++;
            }
            if (HandwritingFonts.upperCaseKeys().contains(key)) {
                upperCount++;
            }
            if (numberKeys.contains(key)) {
                numberCount++;
            }
            if (specialKeys.contains(key)) {
                specialCount++;
            }
        }
        if (AppFlags.debug) {
            Log.i("HW/FontInfo", "getCharacterCompleteCount: lowerCount = " + lowerCount
                    + " , upperCount = " + upperCount + " , numberCount = " + numberCount
                    + " , specialCount = " + specialCount);
        }
        return new CompleteCharacterCount(lowerCount, upperCount, numberCount, specialCount);
    }

    public static final List<DrawPath> getDrawPaths(List<CharInfo> list, String charKey) {
        CharInfo charInfo;
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(charKey, "charKey");
        // An empty list and a missing key both return null, never an empty list.
        if (list.isEmpty()) {
            return null;
        }
        Iterator<CharInfo> it = list.iterator();
        // The first entry whose key matches wins. If the iterator runs out, charInfo is left null.
        while (true) {
            if (!it.hasNext()) {
                charInfo = null;
                break;
            }
            charInfo = it.next();
            if (Intrinsics.areEqual(charInfo.getKey(), charKey)) {
                break;
            }
        }
        if (charInfo == null) {
            return null;
        }
        return charInfo.toDrawPaths();
    }

    /**
     * A null FontInfo counts as empty, so callers get true rather than needing their own null
     * check.
     */
    public static final boolean getHasEmpty(FontInfo fontInfo) {
        if (fontInfo != null) {
            return fontInfo.isEmpty();
        }
        return true;
    }
}

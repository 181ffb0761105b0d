/*
 * Checks the handwriting font models in two ways. First, a ContentFontItem and a DrawNode must
 * come back intact after being written to and read from an Android Parcel. Second, the FontInfoKt
 * helpers must count finished characters, look up paths and report emptiness correctly. Both tests
 * share one list of five CharInfo entries that all reuse a single two-node DrawPath, with "a"
 * present twice so duplicates are covered.
 */
package com.bralerix.handwriting

import android.os.Parcel
import com.bralerix.handwriting.model.CompleteCharacterCount
import com.bralerix.handwriting.model.ContentFontItem
import com.bralerix.handwriting.model.StickerDesignInfo
import com.bralerix.handwriting.model.node.DrawNode
import com.bralerix.handwriting.model.node.NodeType
import com.bralerix.handwriting.model.path.CharInfo
import com.bralerix.handwriting.model.path.DrawPath
import com.bralerix.handwriting.model.path.FontInfo
import com.bralerix.handwriting.model.path.FontInfoExtra
import com.bralerix.handwriting.model.path.FontInfoKt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FontModelTest {
    private val path = DrawPath(listOf(DrawNode(NodeType.NODE_MOVE_TO), DrawNode(NodeType.NODE_LINE_TO)))
    /**
     * One lowercase, one uppercase, one digit, one symbol and a repeated lowercase. The count test
     * expects the groups to come out 2, 1, 1, 1, so the duplicate "a" is counted again rather than
     * merged.
     */
    private val chars = listOf("a", "B", "7", "!", "a").map { CharInfo(it, listOf(path)) }

    private fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        write(parcel)
        // Writing leaves the position at the end, so without rewinding to 0 the reader would see
        // no data.
        parcel.setDataPosition(0)
        // The parcel is recycled only after read returns, so the reader can still use it.
        return read(parcel).also { parcel.recycle() }
    }

    @Test
    fun fontItemAndDrawNodeSurviveAParcelAndGiveStickerKeys() {
        val item = ContentFontItem("k1", FontInfo(chars, FontInfoExtra(StickerDesignInfo("bg", "red"))))
        val back = roundTrip({ item.writeToParcel(it, 0) }, ContentFontItem.CREATOR::createFromParcel)
        assertEquals("k1", back.key)
        assertEquals(chars.map { it.key }, back.fontInfo.fonts.map { it.key })
        assertEquals(listOf(NodeType.NODE_MOVE_TO, NodeType.NODE_LINE_TO),
            back.fontInfo.fonts[0].toDrawPaths()[0].nodes.map { it.type })
        assertEquals("bg", back.stickerFontBgKey)
        assertEquals("red", back.stickerFontColorKey)
        // A missing extra and a missing sticker info inside an extra both give null keys instead
        // of failing.
        assertNull(ContentFontItem("k2", FontInfo(chars, null)).stickerFontBgKey)
        assertNull(ContentFontItem("k2", FontInfo(chars, FontInfoExtra(null))).stickerFontColorKey)
        assertNull(back.typeface)
        val node = roundTrip({ DrawNode(NodeType.NODE_QUAD_TO).writeToParcel(it, 0) }, DrawNode.CREATOR::createFromParcel)
        assertEquals(NodeType.NODE_QUAD_TO, node.type)
    }

    @Test
    fun countsCompletedCharactersPerGroupAndFindsPaths() {
        assertEquals(CompleteCharacterCount(2, 1, 1, 1), FontInfoKt.getCharacterCompleteCount(FontInfo(chars, null)))
        assertEquals(CompleteCharacterCount(0, 0, 0, 0), FontInfoKt.getCharacterCompleteCount(null))
        assertEquals(CompleteCharacterCount(0, 0, 0, 0), FontInfoKt.getCharacterCompleteCount(FontInfo(emptyList(), null)))
        // assertSame shows getDrawPaths hands back the same object that toDrawPaths gives for the
        // first matching entry, not a copy.
        assertSame(chars[1].toDrawPaths(), FontInfoKt.getDrawPaths(chars, "B"))
        assertNull(FontInfoKt.getDrawPaths(chars, "z"))
        assertNull(FontInfoKt.getDrawPaths(emptyList(), "a"))
        // A null FontInfo and one with no characters both count as empty.
        assertTrue(FontInfoKt.getHasEmpty(null))
        assertTrue(FontInfoKt.getHasEmpty(FontInfo(emptyList(), null)))
    }
}

/*
 * Walks through the home slider, the library and the awrad screens of MainActivity. It reads
 * labels through text and waits for each list's adapter through list before tapping rows. After
 * each tap, the fragment now shown is identified by its type and its title, and the served data
 * has to match the fixed titles and counts given here.
 */
package com.evtetec.khatmya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtetec.khatmya.Utils.justify.JustifiedTextView;
import com.evtetec.khatmya.fragment.AwradSectionFragment;
import com.evtetec.khatmya.fragment.HomeFragment;
import com.evtetec.khatmya.fragment.LibraryBook_Fragment;
import com.evtetec.khatmya.fragment.PdfReaderFragment;

import org.junit.Test;

public class ScreensTest extends AppTestBase {

    /**
     * A JustifiedTextView is read through its own getText, which here already gives a String; any
     * other id is cast to TextView, so it must be one.
     */
    private static String text(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        return view instanceof JustifiedTextView ? ((JustifiedTextView) view).getText() : ((TextView) view).getText().toString();
    }

    /**
     * Returns only once the list in the shown fragment has an adapter, which the tests treat as
     * the sign that its rows exist and can be tapped.
     */
    private static RecyclerView list(MainActivity activity, int id) {
        RecyclerView list = shown(activity).getView().findViewById(id);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void homeShowsEachSliderItemAndReadMoreOnlyWithAPdf() {
        MainActivity activity = startMain().get();
        ViewPager pager = activity.findViewById(R.id.home_fragment_viewPager);
        waitUntil(() -> pager.getAdapter() != null);
        PagerAdapter adapter = pager.getAdapter();
        assertEquals(4, adapter.getCount());
        // Pages are built directly through the adapter instead of by scrolling the pager, so pages
        // that are off screen can be read and tapped too.
        View[] pages = new View[4];
        for (int i = 0; i < 4; i++) {
            pages[i] = (View) adapter.instantiateItem(pager, i);
        }
        assertEquals("Evening Adhkar", ((TextView) pages[1].findViewById(R.id.home_item_title)).getText().toString());
        assertEquals("The evening remembrances, read between Asr and Maghrib.",
                ((JustifiedTextView) pages[1].findViewById(R.id.home_item_shortDescTv)).getText());
        // Item 2's read-more link must be hidden. Tapping item 3's link must leave home shown,
        // while item 1's link must open the reader titled with that item's title.
        assertEquals(View.GONE, pages[2].findViewById(R.id.home_item_moreTv).getVisibility());

        tap(pages[3].findViewById(R.id.home_item_moreTv));
        assertTrue(shown(activity) instanceof HomeFragment);
        tap(pages[1].findViewById(R.id.home_item_moreTv));
        assertTrue(shown(activity) instanceof PdfReaderFragment);
        assertEquals("Evening Adhkar", text(shown(activity), R.id.pdf_reader_fragment_title));
    }

    @Test
    public void libraryBooksOpenTheirPageWhoseArrowsStopAtTheEnds() {
        MainActivity activity = startMain().get();
        tap(activity.findViewById(R.id.navigation_lib));
        RecyclerView books = list(activity, R.id.LibraryRv);
        assertEquals(3, ((GridLayoutManager) books.getLayoutManager()).getSpanCount());
        assertEquals(View.LAYOUT_DIRECTION_RTL, books.getLayoutDirection());
        assertEquals(3, books.getAdapter().getItemCount());

        tapRow(books, 1);
        Fragment book = shown(activity);
        assertTrue(book instanceof LibraryBook_Fragment);
        assertEquals("Evening Adhkar", text(book, R.id.BookTitle));
        assertEquals("", text(book, R.id.BookDesc).trim());
        // Starting from book 1 of 3, two left taps must reach one end of the list, the second
        // having nowhere further to go. Three right taps must then reach the other end, again with
        // one tap spare. If the arrows wrapped, three right taps over three books would come back
        // to the same title, so a different title proves the arrows stop.
        tap(book.getView().findViewById(R.id.left_layout));
        tap(book.getView().findViewById(R.id.left_layout));
        assertEquals("Salawat upon the Prophet", text(book, R.id.BookTitle));
        tap(book.getView().findViewById(R.id.right_layout));
        tap(book.getView().findViewById(R.id.right_layout));
        tap(book.getView().findViewById(R.id.right_layout));
        assertEquals("Morning Adhkar", text(book, R.id.BookTitle));
        assertEquals("The remembrances of the morning with their sources.", text(book, R.id.BookDesc));

        // The read button must open the reader titled with the book that is currently shown, not
        // the one first tapped.
        tap(book.getView().findViewById(R.id.BookRead));
        assertEquals("Morning Adhkar", text(shown(activity), R.id.pdf_reader_fragment_title));
    }

    @Test
    public void anEmptyLibraryShowsTheEmptyText() {
        answerEveryCallWith(200);
        MainActivity activity = startMain().get();
        tap(activity.findViewById(R.id.navigation_lib));
        View emptyText = activity.findViewById(R.id.empty);
        // The empty text must become visible, and the list itself must be GONE, not just left with
        // no rows.
        waitUntil(() -> emptyText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.LibraryRv).getVisibility());
    }

    @Test
    public void awradOpenSectionsAsDeepAsTheDataGoesAndLeavesOpenTheirPdf() {
        MainActivity activity = startMain().get();
        tap(activity.findViewById(R.id.navigation_awrad));
        tapRow(list(activity, R.id.awrad_fragment_rv), 1);
        assertTrue(shown(activity) instanceof AwradSectionFragment);
        assertEquals("Salawat", text(shown(activity), R.id.awrad_section_fragment_title));

        tapRow(list(activity, R.id.awrad_section_fragment_rv), 0);
        Fragment nested = shown(activity);
        assertEquals("Friday Salawat", text(nested, R.id.awrad_section_fragment_title));
        // Row 1 of the nested section must do nothing: the very same fragment instance stays
        // shown.
        tapRow(list(activity, R.id.awrad_section_fragment_rv), 1);
        assertTrue(shown(activity) == nested);
        // Row 0 has no deeper level, so it opens the reader with its own title.
        tapRow(list(activity, R.id.awrad_section_fragment_rv), 0);
        assertTrue(shown(activity) instanceof PdfReaderFragment);
        assertEquals("Salat al-Fatih", text(shown(activity), R.id.pdf_reader_fragment_title));
    }
}

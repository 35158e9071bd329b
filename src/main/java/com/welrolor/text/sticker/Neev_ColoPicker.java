/*
 * Builds a five-column GridView whose adapter turns each entry of a fixed colour table into a
 * plain View, 48dp tall and filled with that colour. Because the adapter's items are the Integer
 * colours themselves, getItemAtPosition on the grid returns the colour of the clicked cell.
 */
package com.welrolor.text.sticker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

/**
 * The text colours to pick from.
 */
public class Neev_ColoPicker {

    /**
     * Integer rather than int, so the array can back an ArrayAdapter. The 15 entries fill three
     * rows of five.
     */
    private static final Integer[] COLORS = { Color.BLACK, Color.DKGRAY, Color.GRAY, Color.LTGRAY, Color.WHITE,
            Color.RED, Color.parseColor("#FF9800"), Color.YELLOW, Color.GREEN, Color.parseColor("#009688"),
            Color.CYAN, Color.BLUE, Color.parseColor("#9C27B0"), Color.MAGENTA, Color.parseColor("#795548") };

    /** A grid of colour cells whose items are the Integer colours. */
    public static View getColorPicker(Context context) {
        GridView grid = new GridView(context);
        grid.setNumColumns(5);
        final int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        // Resource id 0 is never inflated, because getView below builds its own cells.
        grid.setAdapter(new ArrayAdapter<Integer>(context, 0, COLORS) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = convertView == null ? new View(getContext()) : convertView;
                // Set again on recycled cells too: the width follows the column, and the height is
                // the fixed 48dp from above.
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                cell.setBackgroundColor(getItem(position));
                return cell;
            }
        });
        return grid;
    }
}

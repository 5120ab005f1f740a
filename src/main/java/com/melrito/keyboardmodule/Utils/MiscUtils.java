/*
 * Static helpers that sort categories by order index and build random digit strings.
 */
package com.melrito.keyboardmodule.Utils;

import com.melrito.keyboardmodel.ContextModel.Categories.CategoryData.Category;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class MiscUtils {


    /**
     * Sorts the given list in place and returns that same list; a null order index on a compared
     * category throws NullPointerException.
     */
    public static List sortContentByOrderIndex(List<Category> fulldataList) {

        Collections.sort(fulldataList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Category p1 = (Category) o1;
                Category p2 = (Category) o2;

                return p1.getOrderIndex().compareTo(p2.getOrderIndex());
            }
        });
        return fulldataList;
    }


    /**
     * Each character is an independent digit from 0 to 9, so length 4 can give '0371'; a length of
     * zero or less gives an empty string.
     */
    public static String generateRandom( int length ) {
        Random random = new Random();
        String val ="";
        for ( int i = 0 ; i < length ; i++ ) {
            val += String.valueOf(random.nextInt(10));
        }
        return val;
    }

}

// Stand-in for MuPDF's OutlineActivityData (a document's outline, shared between screens):
// holds what set() is given.
package com.artifex.mupdfdemo;

public class OutlineActivityData {

    private static OutlineActivityData current;

    /**
     * MuPDF's class also has a get(); this stub offers only set().
     */
    public static void set(OutlineActivityData data) {
        current = data;
    }
}

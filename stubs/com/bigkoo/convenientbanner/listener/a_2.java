// Stand-in for a listener of the ConvenientBanner library, under the short name that the
// app's code uses (the library can't be had here).
package com.bigkoo.convenientbanner.listener;

public interface a_2 {
    void a(int position);
}

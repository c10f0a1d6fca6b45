// Stand-in for the ConvenientBanner library's item click listener (the library can't be had
// here).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}

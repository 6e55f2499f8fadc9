// Stand-in for Banner 1.x's older OnBannerClickListener: told which page was tapped, counting from 0.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}

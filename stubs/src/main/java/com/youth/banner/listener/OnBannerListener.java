// Stand-in for Banner 1.x's OnBannerListener: told which page was tapped, counting from 0.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}

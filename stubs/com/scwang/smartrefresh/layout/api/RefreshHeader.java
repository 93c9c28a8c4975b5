// Stands for SmartRefreshLayout 1.1.x's RefreshHeader: the look of the pull-down indicator.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}

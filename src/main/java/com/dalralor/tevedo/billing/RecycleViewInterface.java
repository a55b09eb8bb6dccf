/*
 * Declares one callback that receives a clicked item's position.
 */
package com.dalralor.tevedo.billing;

public interface RecycleViewInterface {
    void onItemClick(int position);
}

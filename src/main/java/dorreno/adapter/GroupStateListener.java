/*
 * Callback taking the position of a clicked group.
 */
package dorreno.adapter;

public interface GroupStateListener {

    void onGroupClicked(int groupPosition);
}

package app.filepicker.adapter;

/** An adapter that names the section of a position, for the fast scroller's bubble. */
public interface FastScrollAdapter {
    int getItemCount();

    String getSectionTitle(int position);
}

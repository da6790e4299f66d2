package app.pellalia.shivayphotoframe.views;

/** Told when the editor's photo is touched outside any sticker, or before the photo is saved. */
public interface EditorTouchCallback {

    /**
     * No arguments, so a touch and a save look the same here.
     */
    void onEditorTouch();
}

package unnamed;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * Attaches a text watcher and an editable factory to an {@link EditText} and wraps its
 * key listener and input connection.
 */
public final class EditTextFilter {

    private final EditText editText;

    private final EditTextWatcher watcher;

    /**
     * Returns the state reported by the attached watcher.
     */
    public final boolean isValid() {
        return watcher.isEnabled();
    }

    /**
     * Wraps the given key listener unless it is null, already wrapped or a {@link NumberKeyListener}.
     */
    public static KeyListener wrapKeyListener(KeyListener keyListener) {
        if (keyListener instanceof WrappingKeyListener) {
            return keyListener;
        } else if (keyListener == null) {
            return null;
        } else if (keyListener instanceof NumberKeyListener) {
            return keyListener;
        } else {
            return new WrappingKeyListener(keyListener);
        }
    }

    /**
     * Wraps the given input connection unless it is null or already wrapped.
     */
    public final InputConnection wrapInputConnection(
            InputConnection inputConnection, EditorInfo editorInfo) {
        if (inputConnection == null) {
            return null;
        }
        return inputConnection instanceof WrappingInputConnection
                ? inputConnection
                : new WrappingInputConnection(editorInfo, inputConnection, editText);
    }

    /**
     * Sets the filter enabled state.
     */
    public final void setFilterEnabled(boolean enabled) {
        watcher.setEnabled(enabled);
    }

    public EditTextFilter(EditText editText) {
        this.editText = editText;
        watcher = new EditTextWatcher(editText);
        editText.addTextChangedListener(watcher);
        editText.setEditableFactory(EditableFactory.getInstance());
    }
}

/*
 * Editor component that exposes the view group hosting a panel and the panel's size as a VeMSize.
 */
package app.engine.view;

import android.view.ViewGroup;

import app.editor.contract.EditorComponent;

import com.dordeno.jallarix.sdk.utils.VeMSize;

public interface PanelView extends EditorComponent {

    ViewGroup getPanelContainer();

    VeMSize getPanelSize();

}

/*
 * Builds an engine controller and a player controller for one HostContext, and acts as the
 * component and panel view that both are built with. init must run once with a non-null context.
 * It creates both controllers on the application context, calls g0 on each, registers them with
 * the lifecycle if there is one, and then calls n with the context tag. Panel and activity
 * requests go to the context's controllerHost, so they need init to have run first.
 */
package app.editor.host;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import app.editor.contract.EditorComponent;
import app.engine.editor.EditorController;
import app.engine.view.EditorView;
import app.engine.view.PanelView;

import com.dordeno.jallarix.sdk.api.constant.Module;
import com.dordeno.jallarix.sdk.impl.engine.EditorEngineController;
import com.dordeno.jallarix.sdk.impl.player.EditorPlayerController;
import com.dordeno.jallarix.sdk.utils.VeMSize;

public class EditorHostImpl implements EditorHost, EditorComponent, PanelView {
    private HostContext                context;
    private EditorEngineController     engineController;
    private EditorPlayerController     playerController;

    @Override
    public ViewGroup getPanelContainer() {
        return context.controllerHost.getPanelContainer();
    }

    @Override
    public VeMSize getPanelSize() {
        return context.controllerHost.getPanelSize();
    }

    @Override
    public EditorController getEngine() {
        return engineController;
    }

    @Override
    public EditorView getPlayer() {
        return playerController;
    }

    @Override
    public void init(HostContext context) {
        // Throws on a null context or on any second call. release leaves these fields set, so init
        // cannot run again afterwards either.
        if (context == null || this.context != null || engineController != null) {
            throw new IllegalArgumentException("init method just call once, and vvcContext must not null");
        }

        this.context = context;
        // The engine takes the context's session listener as its config; the player does not.
        engineController = new EditorEngineController(context.context.getApplicationContext(), Module.ENGINE, this, context.engineConfig);
        playerController = new EditorPlayerController(context.context.getApplicationContext(), Module.PLAYER, this);

        engineController.g0();
        playerController.g0();

        Lifecycle lifecycle = context.lifecycle;
        if (lifecycle != null) {
            lifecycle.addObserver(engineController);
            lifecycle.addObserver(playerController);
        }

        engineController.n(context.tag, false);
    }

    @Override
    public void release() {
        // The null checks let release be called before init without error; h0 runs on whichever
        // controllers exist.
        if (engineController != null) {
            engineController.h0();
        }

        if (playerController != null) {
            playerController.h0();
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return context.controllerHost.getActivity();
    }
}

package com.usebutton.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.usebutton.sdk.internal.InventoryCardActivity;
import com.usebutton.sdk.internal.api.ButtonApi;
import com.usebutton.sdk.internal.commands.EventCommand;
import com.usebutton.sdk.internal.commands.GetActionCommand;
import com.usebutton.sdk.internal.core.CommandExecutor;
import com.usebutton.sdk.internal.core.FailableReceiver;
import com.usebutton.sdk.internal.models.DisplayAction;
import com.usebutton.sdk.internal.models.Inventory;
import com.usebutton.sdk.internal.secure.SecureStore;
import com.usebutton.sdk.internal.util.ButtonLog;
import com.usebutton.stubs.PartnerServer;

/**
 * The SDK's entry point: asks the partner's server for the actions of buttons and carries them out.
 * There is one Button; it learns the app's context from the first SDK view or screen.
 */
public class Button {

    private static final String TAG = "Button";
    private static final String USER_IDENTIFIER_KEY = "btn_user_identifier";

    private static Button instance;

    private final ButtonApi api;
    private final CommandExecutor commandExecutor;

    private Context context;
    private SecureStore storage;
    private String userIdentifier;

    Button(ButtonApi api, CommandExecutor commandExecutor) {
        this.api = api;
        this.commandExecutor = commandExecutor;
    }

    /**
     * The partner's server is reached through PartnerServer, the stand-in in stubs/partner.
     */
    public static synchronized Button getButton() {
        if (instance == null) {
            instance = new Button(new ButtonApi(new PartnerServer()), new CommandExecutor());
        }
        return instance;
    }

    /**
     * Gives the SDK the app's context on the first call, which opens its store and starts loading
     * its configuration.
     */
    public synchronized void attachContext(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        storage = new SecureStore(this.context);
        if (userIdentifier != null) {
            storage.save(USER_IDENTIFIER_KEY, userIdentifier);
        } else {
            userIdentifier = storage.retrieve(USER_IDENTIFIER_KEY);
        }
        com.usebutton.sdk.internal.ButtonPrivate.initConfig(api, commandExecutor);
    }

    public ButtonApi getApi() {
        return api;
    }

    /**
     * @return the SDK's store, or null before it has a context
     */
    public SecureStore getStorage() {
        return storage;
    }

    public CommandExecutor getCommandExecutor() {
        return commandExecutor;
    }

    public synchronized void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
        if (storage != null) {
            storage.save(USER_IDENTIFIER_KEY, userIdentifier);
        }
    }

    /**
     * Asks whether the partner offers an action for the button in this context; the listener's
     * onPrepared tells, on the main thread.
     */
    public void willDisplayButton(String buttonId, ButtonContext buttonContext, final ButtonDropin.Listener listener) {
        fetchAction(buttonId, buttonContext, new FailableReceiver<DisplayAction>() {
            @Override
            public void onResult(DisplayAction result) {
                listener.onPrepared(result != null);
            }

            @Override
            public void onError() {
                listener.onPrepared(false);
            }
        });
    }

    void fetchAction(String buttonId, ButtonContext buttonContext, FailableReceiver<DisplayAction> receiver) {
        String user;
        synchronized (this) {
            user = userIdentifier;
        }
        commandExecutor.dispatch(new GetActionCommand(api, buttonId, buttonContext, user, receiver));
    }

    /**
     * An action with inventory opens its inventory card; any other opens its link.
     */
    void startAction(Context from, DisplayAction displayAction) {
        Intent intent;
        if (!displayAction.getInventory().isEmpty()) {
            intent = InventoryCardActivity.createIntent(from, displayAction.getCard(),
                    Inventory.fromDataList(displayAction.getInventory()));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, displayAction.getAction().getLink());
        }
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /**
     * Reports an event of a card to the partner.
     */
    public void reportEvent(final String name, String actionId) {
        commandExecutor.dispatch(new EventCommand(api, name, actionId, new FailableReceiver<Void>() {
            @Override
            public void onResult(Void result) {
            }

            @Override
            public void onError() {
                ButtonLog.warn(TAG, "Couldn't report " + name);
            }
        }));
    }
}

package com.welsafen.productregistrationmodule;

import android.content.Context;

import com.welsafen.productregistrationmodule.di.AppComponent;
import com.welsafen.productregistrationmodule.di.AppModule;
import com.welsafen.productregistrationmodule.di.DaggerAppComponent;

/**
 * Holds the module's injection component. The program's own Application calls initComponent at
 * start, before any fragment, receiver or worker of this module asks for getComponent().
 */
public class RelatedAppProductRegistrationApplication {

    private static AppComponent component;

    public static AppComponent getComponent() {
        return component;
    }

    public static void initComponent(Context context) {
        component = DaggerAppComponent.builder().appModule(new AppModule(context)).build();
    }
}

/*
 * Lists the four module classes the graph fills: two fragments, the notifications worker and the
 * alarm receiver. Each must call its matching inject before it reads the injected fields.
 */
package com.welsafen.productregistrationmodule.di;

import com.welsafen.productregistrationmodule.broadcastReceiver.NotificationPublisher;
import com.welsafen.productregistrationmodule.notifications.NotificationsWorker;
import com.welsafen.productregistrationmodule.views.RegisterProductInvitationFragment;
import com.welsafen.productregistrationmodule.views.RelatedAppProductRegistrationFragment;

import dagger.Component;

@Component(modules = AppModule.class)
public interface AppComponent {
    void inject(RelatedAppProductRegistrationFragment fragment);

    void inject(RegisterProductInvitationFragment fragment);

    void inject(NotificationsWorker worker);

    void inject(NotificationPublisher publisher);
}

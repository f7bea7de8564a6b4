/*
 * Callback that WebCallWrapper invokes after storing a new login token on a credential.
 */
package com.welsafen.softwaresolutions.ridgidconnect.rest;

import com.welsafen.softwaresolutions.ridgidconnect.rest.account.ConnectCredential;

public interface OnConnectCredentialChangedListener {
	public void onConnectCredentialChanged(ConnectCredential c);
}

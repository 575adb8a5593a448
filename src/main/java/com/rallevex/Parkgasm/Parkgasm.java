/*
 * Main game activity that connects in-app billing, audio, analytics and the first screen to the
 * Android lifecycle. onCreate builds a billing observer that passes each callback to this
 * activity's methods. It stores the observer in the GameUtils singleton, registers it and asks
 * whether billing is supported. A supported result restores past transactions, and purchase-state
 * changes rescan them to mark the game bought. The pause, resume and configuration hooks pause or
 * resume music and the car sound according to GameUtils flags, and resume only while the keyguard
 * is not restricting input. The splash screen loads once the GL surface exists.
 */
package com.rallevex.Parkgasm;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bradaza.CYWEngine.Core.CYWActivity;
import com.bradaza.CYWEngine.Core.CYWLoadingScreen;
import com.bradaza.CYWEngine.Core.EngineUtils;
import com.rallevex.Parkgasm.utils.GameUtils;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

import org.cocos2d.nodes.Director;

public class Parkgasm extends CYWActivity {
	
	private KeyguardManager _keyguardManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The observer is kept in GameUtils so that restoreTransactions can query it and onDestroy
		// can unregister the same instance.
		GameUtils.GetInstance().mBillingObserver = new AbstractBillingObserver(this) {

			@Override
			public void onBillingChecked(boolean supported) {
				Parkgasm.this.onBillingChecked(supported);
			}

			@Override
			public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
				Parkgasm.this.onPurchaseStateChanged(itemId, state);
			}

			@Override
			public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {
				Parkgasm.this.onRequestPurchaseResponse(itemId, response);
			}

			@Override
			public void onSubscriptionChecked(boolean supported) {
				Parkgasm.this.onSubscriptionChecked(supported);
			}
		};
		BillingController.registerObserver(GameUtils.GetInstance().mBillingObserver);
		BillingController.checkBillingSupported(this);
		EngineUtils.getInstance().musicManager.PlayMusic("screensbg", true);
		// Starting and then pausing leaves the background track loaded but silent; onResume
		// resumes it only when GameUtils.isMusicPlaying is set.
		EngineUtils.getInstance().musicManager.PauseMusic();
	}
	
	

	public void onBillingChecked(boolean supported) {
		if (supported) {
			// Restoring only after billing is confirmed means devices without billing never
			// request it.
			restoreTransactions();
		}
	};

	public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
		// itemId and state are ignored; every change triggers a full rescan of the stored
		// transactions.
		updateOwnedItems();
	}

	private void updateOwnedItems() {
		// ownedItems is rebuilt from scratch on each call, so products that are no longer
		// PURCHASED drop out of it.
		List<Transaction> transactions = BillingController.getTransactions(this);
		ArrayList<String> ownedItems = new ArrayList<String>();
		for (Transaction t : transactions) {
			if (t.purchaseState == Transaction.PurchaseState.PURCHASED) {
				ownedItems.add(t.productId);
				// This runs once for each PURCHASED transaction found, not just for the one whose
				// state changed.
				SetPurchaseSuccess();
			}
		}
	}
	

	public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {}
	
	public void onSubscriptionChecked(boolean supported) {}
	
	private void restoreTransactions() {
		// The observer's restored flag limits the restore request to the first time it is not yet
		// set, so later billing checks skip it.
		if (!GameUtils.GetInstance().mBillingObserver.isTransactionsRestored()) {
			BillingController.restoreTransactions(this);
			// GameUtils re-checks its bought state immediately after the restore request is
			// issued.
			GameUtils.GetInstance().CheckIfGameBought(); 
		}
	}
	
	private void SetPurchaseSuccess() {
		// The bought flag is set before the level check, so the screen that loads next already
		// sees the game as bought.
		GameUtils.GetInstance().SetGameBought();
		
		/*
		 * If the free levels are complete, go on to level 11
		 */
		if(GameUtils.GetInstance().CheckIfFreeLevelsComplete()) {
			GameUtils.GetInstance().levelSelected = 11;
			CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens.GamePlayScreen");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to facebookManager as well as to the superclass.
        GameUtils.GetInstance().facebookManager.authorizeCallback(requestCode, resultCode, data);
    }
	
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(EngineUtils.getInstance().context,"YOUR_FLURRY_API_KEY");
        // The frame rate is set again on each start, not only at creation.
        Director.sharedDirector().setFrameRate(45);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		EngineUtils.getInstance().musicManager.PauseMusic();
		// The car sound is paused only when GameUtils marks it as playing; onResume and
		// onConfigurationChanged use the same flag to resume it.
		if(GameUtils.GetInstance().isCarSoundPlaying)
			EngineUtils.getInstance().soundManager.PauseSecondSound();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		GameUtils.GetInstance().facebookManager.extendAccessTokenIfNeeded(EngineUtils.getInstance().context, null);
		// The keyguard manager is fetched here and reused by onConfigurationChanged, which
		// therefore relies on onResume having run first.
		_keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		// While the lock screen restricts input, audio stays paused; onConfigurationChanged
		// resumes it once input is no longer restricted.
		if(!_keyguardManager.inKeyguardRestrictedInputMode()) {
			// Both conditions guard against restarting a track that is already playing or that the
			// player has turned off.
			if(!EngineUtils.getInstance().musicManager.IsPlaying() && GameUtils.GetInstance().isMusicPlaying) EngineUtils.getInstance().musicManager.ResumeMusic();
			if(GameUtils.GetInstance().isCarSoundPlaying)
				EngineUtils.getInstance().soundManager.ResumeSecondSound();
		}
	}
	
	@Override
    public void onDestroy() {
    	super.onDestroy();
    	EngineUtils.getInstance().musicManager.StopMusic();
        FlurryAgent.onEndSession(EngineUtils.getInstance().context);
    	BillingController.unregisterObserver(GameUtils.GetInstance().mBillingObserver);
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(!_keyguardManager.inKeyguardRestrictedInputMode()) {
			if(!EngineUtils.getInstance().musicManager.IsPlaying() && GameUtils.GetInstance().isMusicPlaying) EngineUtils.getInstance().musicManager.ResumeMusic();
			if(GameUtils.GetInstance().isCarSoundPlaying)
				EngineUtils.getInstance().soundManager.ResumeSecondSound();
		} else {
			// When input is still restricted, the screen manager handles the change as if the home
			// button had been pressed.
			EngineUtils.getInstance().screenManager.HandleHomeButton();
		}
	}

    @Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) { // OpenGL thread is ready    	
    	// The first screen is requested only once the GL surface exists, and again each time the
    	// surface is re-created.
    	CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens.SplashScreen");
	}
}

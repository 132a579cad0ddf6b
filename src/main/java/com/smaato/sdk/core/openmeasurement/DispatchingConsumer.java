/*
 * One Consumer type shared by many call sites. The classId chosen at construction picks which
 * action accept performs, target holds the object that action works on, and the accepted argument
 * supplies the other input. Its cases merge module registries, relay MRAID property values to
 * callbacks, set fields on VAST model builders, wire video views to presenters, and tear down
 * dialogs and renderers. Any classId other than 0 to 28 falls to the default branch. If classId
 * does not match the runtime types of target and argument, the casts in accept throw
 * ClassCastException.
 */
package com.smaato.sdk.core.openmeasurement;

import android.app.Dialog;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.browser.BrowserPresenter;
import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.nativead.NativeAdRenderer;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel$1;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;
import com.smaato.sdk.richmedia.mraid.RepeatableActionScheduler;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAppOrientation;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAudioVolumeLevel;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExposureProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidLocationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;
import com.smaato.sdk.richmedia.mraid.dataprovider.PlacementType;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl$1;
import com.smaato.sdk.richmedia.widget.ExpandManager;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.model.CompanionAds;
import com.smaato.sdk.video.vast.model.Extension;
import com.smaato.sdk.video.vast.model.IconClicks;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.model.VastTree;
import com.smaato.sdk.video.vast.model.ViewableImpression;
import com.smaato.sdk.video.vast.tracking.VastEventTrackerCreator;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerPresenter;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

import io.grpc.okhttp.AsyncSink$3;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public final class DispatchingConsumer implements Consumer {
    /**
     * Selects the branch in accept. It is final, so it cannot change after construction.
     */
    public final int classId;
    /**
     * Object captured for the chosen branch. Its runtime type must match the cast that branch
     * applies.
     */
    public final Object target;

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // Each case casts, performs one action and returns, so no case falls through into the
        // next.
        switch (this.classId) {
            // Same merge as DiOMLayer.registerPlugins: the accepted plugin's registry is added
            // into the registry held in target.
            case 0:
                ((DiRegistry) this.target).addFrom(((ViewabilityPlugin) obj).diRegistry());
                return;
            // Cases 1, 3, 6, 7 and 9 pass the accepted DiRegistry to a static helper on the
            // banner, core, interstitial, native or rewarded module interface, with target as the
            // module instance.
            case 1:
                BannerModuleInterface.$r8$lambda$BTiqprP4FxZeEU8_0aLZTEq_qLI((BannerModuleInterface) this.target, (DiRegistry) obj);
                return;
            case 2:
                SmaatoSdkBrowserActivity.$r8$lambda$1D4cccAqPW4_r_bxVnvQ3MB6q9E((SmaatoSdkBrowserActivity) this.target, (BrowserPresenter) obj);
                return;
            case 3:
                CoreModuleInterface.$r8$lambda$kvCzWnCB0nSjq0yujuvDvh_vnXo((CoreModuleInterface) this.target, (DiRegistry) obj);
                return;
            case 4:
                SmaatoSdkViewModel.$r8$lambda$a9Fqbvyt90rhKnLTP_I9TfSAf9g((SmaatoSdkViewModel) this.target, (String) obj);
                return;
            // Here the roles are reversed: target is the error, and the accepted object is the
            // listener told that loading failed.
            case 5:
                InterstitialRequestError interstitialRequestError = (InterstitialRequestError) this.target;
                ((EventListener) obj).onAdFailedToLoad(interstitialRequestError);
                return;
            case 6:
                InterstitialModuleInterface.$r8$lambda$CkVeaq_FaD1DK08eRXBVsE_Lbr4((InterstitialModuleInterface) this.target, (DiRegistry) obj);
                return;
            case 7:
                NativeModuleInterface.$r8$lambda$qcl97HL2TRIYnsWNkyVhOd8INM4((NativeModuleInterface) this.target, (DiRegistry) obj);
                return;
            // The view model's renderer reference is cleared first, then the renderer is told to
            // destroy its view.
            case 8:
                NativeAdViewModel$1 nativeAdViewModel$1 = (NativeAdViewModel$1) this.target;
                NativeAdRenderer nativeAdRenderer = (NativeAdRenderer) obj;
                // this$0 is the enclosing view model instance of NativeAdViewModel$1.
                nativeAdViewModel$1.this$0.nativeAdRendererRef.clear();
                nativeAdRenderer.onDestroyView();
                return;
            case 9:
                RewardedAdsModuleInterface.$r8$lambda$K8JZTkDj0If_sQZylu2_eeMlXEQ((RewardedAdsModuleInterface) this.target, (DiRegistry) obj);
                return;
            // Runs the accepted task, then asks the enclosing object's scheduler to schedule
            // again, so each run re-arms the next one.
            case 10:
                AsyncSink$3 asyncSink$3 = (AsyncSink$3) this.target;
                Runnable runnable = (Runnable) obj;
                // Calling getClass on a null target throws NullPointerException before the task
                // runs.
                asyncSink$3.getClass();
                runnable.run();
                ((RepeatableActionScheduler) asyncSink$3.this$0).schedule();
                return;
            // Cases 11 to 17 each pass one MRAID property value, held in target, to the accepted
            // MraidInteractor.Callback through a static helper on MraidInteractor.
            case 11:
                MraidInteractor.$r8$lambda$s6Lxx5_bbtbVeV6BhwU1X_ExIf8((MraidAudioVolumeLevel) this.target, (MraidInteractor.Callback) obj);
                return;
            case 12:
                MraidInteractor.$r8$lambda$qZaYQQE39fQgzva7uZiep4L5M0U((MraidLocationProperties) this.target, (MraidInteractor.Callback) obj);
                return;
            case 13:
                MraidInteractor.$r8$lambda$lG8M8IwWr3jPRy6GDYAf1969HJU((MraidStateMachineFactory.State) this.target, (MraidInteractor.Callback) obj);
                return;
            case 14:
                MraidInteractor.$r8$lambda$2umsqz03moIyvEt5GXDdbi2XP28((MraidOrientationProperties) this.target, (MraidInteractor.Callback) obj);
                return;
            case 15:
                MraidInteractor.$r8$lambda$enNHcWv_6nYTXoJDvwmccZ1lhO8((MraidExposureProperties) this.target, (MraidInteractor.Callback) obj);
                return;
            case 16:
                MraidInteractor.$r8$lambda$_42TtZPcwt_I1e9Mnn1dQ3sUQGE((PlacementType) this.target, (MraidInteractor.Callback) obj);
                return;
            case 17:
                MraidInteractor.$r8$lambda$_eDOtw2lN0BwmuYRsgEkPRE2pzk((MraidAppOrientation) this.target, (MraidInteractor.Callback) obj);
                return;
            // Passes the Whatever held in target and the accepted Consumer to a static helper on
            // MraidPresenterImpl.
            case 18:
                MraidPresenterImpl.$r8$lambda$lP2qb6NUYUv_Ab_03hqV5tDE1Dw((Whatever) this.target, (Consumer) obj);
                return;
            case 19:
                MraidPresenterImpl$1 mraidPresenterImpl$1 = (MraidPresenterImpl$1) this.target;
                RichMediaAdContentView richMediaAdContentView = (RichMediaAdContentView) obj;
                // Uses the accepted ad view only for its context, which the enclosing presenter's
                // orientation manager needs to restore the original orientation.
                mraidPresenterImpl$1.this$0.orientationManager.restoreOriginalOrientation(richMediaAdContentView.getContext());
                return;
            // Dismisses the accepted dialog, then nulls the manager's field so it no longer refers
            // to the closed dialog.
            case 20:
                ExpandManager expandManager = (ExpandManager) this.target;
                Dialog dialog = (Dialog) obj;
                expandManager.getClass();
                dialog.dismiss();
                expandManager.dialog = null;
                return;
            // The Boolean is unboxed, so a null argument throws NullPointerException.
            case 21:
                ((RichMediaAdContentView.Callback) this.target).onUseCustomClose(((Boolean) obj).booleanValue());
                return;
            // Cases 22 to 26 each pass the accepted value to one setter on a VAST model builder
            // held in target. The builder is changed in place and nothing is returned.
            case 22:
                CompanionAds.Builder builder = (CompanionAds.Builder) this.target;
                CompanionAds.Required required = (CompanionAds.Required) obj;
                builder.setRequired(required);
                return;
            case 23:
                Extension.Builder builder2 = (Extension.Builder) this.target;
                String str = (String) obj;
                builder2.setType(str);
                return;
            case 24:
                IconClicks.Builder builder3 = (IconClicks.Builder) this.target;
                String str2 = (String) obj;
                builder3.setIconClickThrough(str2);
                return;
            case 25:
                VastTree.Builder builder4 = (VastTree.Builder) this.target;
                String str3 = (String) obj;
                builder4.setVersion(str3);
                return;
            case 26:
                ViewableImpression.Builder builder5 = (ViewableImpression.Builder) this.target;
                String str4 = (String) obj;
                builder5.setId(str4);
                return;
            // Passes the Tracking held in target and the accepted LinkedList to a static helper on
            // VastEventTrackerCreator.
            case 27:
                VastEventTrackerCreator.$r8$lambda$biPPzJZrTChwoY81NAnB684gt5Q((Tracking) this.target, (LinkedList) obj);
                return;
            // Links a view to its presenter in both directions, then syncs the mute icon with the
            // player's volume.
            case 28:
                VideoPlayerPresenter videoPlayerPresenter = (VideoPlayerPresenter) this.target;
                VideoPlayerView videoPlayerView = (VideoPlayerView) obj;
                videoPlayerPresenter.getClass();
                // A WeakReference does not stop the view from being garbage-collected, so the
                // presenter must allow the reference to be cleared.
                videoPlayerPresenter.videoPlayerViewRef = new WeakReference<>(videoPlayerView);
                videoPlayerView.setVideoPlayerPresenter(videoPlayerPresenter);
                // Passes true only when the volume is exactly 0.0f. For example, a volume of 0.5f
                // passes false.
                videoPlayerView.changeMuteIcon(videoPlayerPresenter.videoPlayer.getCurrentVolume() == 0.0f);
                return;
            // Catches every classId not listed above, not just 29, and always casts target to
            // VastVideoPlayerPresenter and the argument to VastVideoAdPlayerView.
            default:
                VastVideoPlayerPresenter.$r8$lambda$b0Vb80CYhEvdRrpj8cEYbR69mQg((VastVideoPlayerPresenter) this.target, (VastVideoAdPlayerView) obj);
                return;
        }
    }

    /**
     * Takes target first and classId second. The id must be the case written for the runtime type
     * of target.
     */
    public DispatchingConsumer(Object obj, int i) {
        this.classId = i;
        this.target = obj;
    }
}

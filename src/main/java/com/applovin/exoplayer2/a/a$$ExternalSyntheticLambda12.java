/*
 * Serves many unrelated callback interfaces from one class, including interpolation, extractor
 * factories, Firebase component factories, RxJava functions and predicates, and device lookups.
 * Several of the interface methods switch on the integer $r8$classId, which is fixed at
 * construction, and either delegate to a static method elsewhere or do a small job inline. Inline
 * jobs include detecting the device type, encoding reports to bytes and filtering in-app campaign
 * content. The same id value means different things in different methods, so an id only has
 * meaning together with the interface the object is called through. The id is the only field, so
 * one instance gives the same answers on every call.
 */
package com.applovin.exoplayer2.a;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.airbnb.lottie.model.DocumentData$Justification$EnumUnboxingSharedUtility;
import com.talrenia.adslib.AdRepository;
import com.talrenia.adslib.repo.RewardAdRepo;
import com.applovin.exoplayer2.e.e.d;
import com.applovin.exoplayer2.e.g.e;
import com.applovin.exoplayer2.e.h.c;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.i.ac;
import com.applovin.exoplayer2.e.i.w;
import com.applovin.exoplayer2.e.l;
import com.applovin.exoplayer2.g.e.g;
import com.applovin.exoplayer2.g_2;
import com.applovin.exoplayer2.l.h;
import com.applovin.exoplayer2.l.m;
import com.applovin.exoplayer2.l.p;
import com.bumptech.glide.GlideBuilder$1;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.components.Lazy;
import com.google.firebase.components.RestrictedComponentContainer;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.iid.Store;
import com.google.firebase.inappmessaging.internal.AutoValue_InstallationIdResult;
import com.google.firebase.inject.Deferred$DeferredHandler;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.messaging.ProtoEncoderDoNotUse;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.platforminfo.AutoValue_LibraryVersion;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.LibraryVersionComponent$VersionExtractor;
import com.google.internal.firebase.inappmessaging.v1.CampaignProto$ThickContent;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.CampaignImpression;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.CampaignImpressionList;
import com.google.zxing.oned.UPCAWriter;
import com.orhanobut.logger.Logger;

import io.reactivex.Maybe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.maybe.MaybeEmpty;
import io.reactivex.internal.operators.maybe.MaybeToObservable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import okio._Platform;

public final class a$$ExternalSyntheticLambda12 implements Interpolator, AudienceNetworkAds.InitListener, p.b, g_2.a, h, com.applovin.exoplayer2.d.h.a, l, g.a, LibraryVersionComponent$VersionExtractor, ComponentRegistrarProcessor, Deferred$DeferredHandler, Transformer, OnSuccessListener, Action, Function, Predicate, Continuation, ComponentFactory {

    /**
     * For example, id 14 selects a specific extractor set in createExtractors but falls to the
     * default interpolator in getInterpolation.
     */
    public final int $r8$classId;

    public a$$ExternalSyntheticLambda12(int classId)
    {
        this.$r8$classId = classId;
    }


    @Override
    public void handle(Provider provider) {

    }

    /*
     Audience Network Library
     */
    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        RewardAdRepo interstitialAdRepo = AdRepository.interstitialAdRepo;
        // Logs the message carried by the init result at debug level through Logger.
        Logger.d("AdRepository init AudienceNetworkAds result="+initResult.getMessage());
    }

    @Override
    public h_2[] createExtractors() {
        // Ids 14 to 28 each map to an extractor factory, except 19, which falls to l.a() like any
        // other unlisted id.
        switch ($r8$classId)
        {
            case 14: return com.applovin.exoplayer2.e.a.a.$r8$lambda$_dAKx2ct7wXlDJYTSLKPfY9ZA9A();
            case 15: return com.applovin.exoplayer2.e.b.b.$r8$lambda$_y9Jkbs8S3_mXtIm_xf_7ijwlKg();
            case 16: return com.applovin.exoplayer2.e.c.b.$r8$lambda$qTDikwB8Kcvll7rS7i8UzjaJo3M();
            case 17: return d.$r8$lambda$eCj1xjeQVG3Gvjnmi3iHibXPmH0();
            case 18: return com.applovin.exoplayer2.e.f.d.$r8$lambda$IcarndPxZ09RJP2IWwFxAyPP4_E();
            case 20: return e.$r8$lambda$_q0GsbEyNeW1bfYlp9ijmJpJOOU();
            case 21: return com.applovin.exoplayer2.e.g.g.$r8$lambda$tvxDMO9N19IGxKXm9_iwHXalTr4();
            case 22: return c.$r8$lambda$npi132pRCPe1pIKpB7lMA_TmQcs();
            case 23: return com.applovin.exoplayer2.e.i.a.$r8$lambda$RFOquNPG13AgQmwIDXKWdEXiaeI();
            case 24: return ac.$r8$lambda$AxK8PoDWlUNSy8tgKfjyhH5mo5k();
            case 25: return com.applovin.exoplayer2.e.i.c.$r8$lambda$AuBIa_Eqei_wUY5wRz7LNshrih0();
            case 26: return com.applovin.exoplayer2.e.i.e.$r8$lambda$GMyNRC_Av_5cGJyHn2R5MKloaRk();
            case 27: return w.$r8$lambda$klfPWfOfqHUpfVcSre9mrZYpjSs();
            case 28: return com.applovin.exoplayer2.e.j.a.$r8$lambda$AGih_vfs0qjOLf59g4w_0CH7kaw();

            default: return l.a();
        }
    }

    @Override
    public h_2[] a(Uri uri, Map map) {
        // Uses interface l's default a(Uri, Map) unchanged.
        return l.super.a(uri, map);
    }



    @Override
    public void run() {
        // Each branch only logs: id 16 reports a rate limiter write, id 15 an impression store
        // write, and any other id a generic cache write.
        switch ($r8$classId)
        {
            case 16: _Platform.logd("Rate limiter client write success"); break;
            case 15: _Platform.logd("Impression store write success"); break;
            default: _Platform.logd("Wrote to cache"); break;

        }

    }


    @Override
    public String extract(Context context) {
        String deviceType;
        // Id 0 reports the device form factor, and every other id reports the installer package.
        switch ($r8$classId) {
            case 0:
                // The checks run in a fixed order and the first match wins, so a device that
                // declares both television and watch features reports tv.
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                    deviceType = "tv";
                } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                    deviceType = "watch";
                } else if (android.os.Build.VERSION.SDK_INT >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                    deviceType = "auto";
                } else if (android.os.Build.VERSION.SDK_INT >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                    deviceType = "embedded";
                } else {
                    // This branch is reached when none of the four features matches.
                    deviceType = "";
                }
                return deviceType;
            default:
                String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                // A null installer name maps to an empty string, and any other name passes through
                // FirebaseCommonRegistrar.safeValue.
                String result = installerPackageName != null ? FirebaseCommonRegistrar.safeValue(installerPackageName) : "";
                return result;
        }
    }

    @Override
    public List processRegistrar(ComponentRegistrar registrar) {
        // Returns each registrar's components as they are, with no filtering.
        return registrar.getComponents();
    }

    @Override
    public Object create(RestrictedComponentContainer container) {
        Object future;
        Lazy depset;
        // Ids 0 and 5 to 8 delegate to a registrar factory and return at once. Ids 1 to 4 set
        // future and break to the shared return at the end. Any other id builds a user agent
        // publisher.
        switch ($r8$classId)
        {
            case 0:  return AbtRegistrar.$r8$lambda$3USTY8KnDrWGbMR1g4fhgVI5TdM(container);
            // Ids 1 to 3 each resolve the matching Lazy held in ExecutorsRegistrar with get().
            case 1: future = (ScheduledExecutorService) ExecutorsRegistrar.BG_EXECUTOR.get(); break;
            case 2: future = (ScheduledExecutorService) ExecutorsRegistrar.BLOCKING_EXECUTOR.get(); break;
            case 3: future = ((ScheduledExecutorService) ExecutorsRegistrar.LITE_EXECUTOR.get()); break;
            case 4:
                depset = ExecutorsRegistrar.BG_EXECUTOR;
                future = UiExecutor.INSTANCE; break;
            case 5: return TransportRegistrar.$r8$lambda$cPZPPfWZLxVwhtSgzJNU9TpSidE(container);
            case 6: return FirebaseInstallationsRegistrar.$r8$lambda$S_TGqLUnPeNlFWH4x9vB3gPxkgs(container);
            case 7: return FirebaseMessagingRegistrar.$r8$lambda$mnyerHGo6RZM3xcn1FE3fapbktk(container);
            case 8: return FirebasePerfRegistrar.$r8$lambda$KRnVpK71_7G8lWS3im0tUzYqME4(container);
            default: {
                // Collects every library version registered in the container as a set for the
                // publisher.
                Set versions = container.setOf(AutoValue_LibraryVersion.class);
                GlideBuilder$1 extractor = GlideBuilder$1.INSTANCE;
                // Double-checked creation: the first read skips the lock once an instance exists,
                // and the second read inside the lock stops two threads that both saw null from
                // each creating one.
                if (extractor == null) {
                    synchronized(GlideBuilder$1.class) {
                        extractor = GlideBuilder$1.INSTANCE;
                        if (extractor == null) {
                            extractor = new GlideBuilder$1(1);
                            GlideBuilder$1.INSTANCE = extractor;
                        }
                    }
                }

                // Builds the publisher from the version set and the shared extractor instance.
                return new DefaultUserAgentPublisher(versions, extractor);
            }
        }
        return future;
    }


    @Override
    public boolean evaluate(int progressRatio, int videoStartPointRatio, int videoSelectionDurationInSegments, int totalDurationInSegments, int blinkDurationInSegments) {
        // Passes the five ratio and segment values through unchanged, so the decision is made
        // entirely by the method in e.f.d.
        return com.applovin.exoplayer2.e.f.d.$r8$lambda$m0UxwZjCgx1Uc__Acj9qDmrDy_0(progressRatio, videoStartPointRatio, videoSelectionDurationInSegments, totalDurationInSegments, blinkDurationInSegments);
    }

    @Override
    public g_2 fromBundle(Bundle bundle) {
        // Builds a g_2 from the Bundle by delegating to a static method in b.d.
        return com.applovin.exoplayer2.b.d.$r8$lambda$NANoQ9eKmDGd6z_rIxyYJixHRKo(bundle);
    }

    /*
    Transition - MotionLayout Animation
     */
    @Override
    public float getInterpolation(float input) {
        float output=input;

        // Ids 1 to 6 each select their own Transition easing function, and any other id, 0
        // included, uses the default one.
        switch ($r8$classId)
        {
            case 1: output = Transition.$r8$lambda$CTmQdYvAzbwqPbYmXKKHzcfxhy8(input);break;// Transition.Interpolator
            case 2: output = Transition.$r8$lambda$Fe0xKkwgE1Zm2sr90qjBYb6gqK0(input);break;// Transition.Interpolator
            case 3: output =Transition. $r8$lambda$2y6TlTJLX_ZX7on7V1Mv0YOmh2E(input);break;// Transition.Interpolator
            case 4: output =Transition.$r8$lambda$8lLgbd07jtmvSR2560hJTuwv_oE(input);break;// Transition.Interpolator
            case 5: output =Transition.$r8$lambda$kTqhkacDGl7bkJ_FxtRxR_k_Afw(input);break;// Transition.Interpolator
            case 6: output =Transition.$r8$lambda$ul0kEsqd10SU52AIEAqa6fVAWO4(input);break;// Transition.Interpolator
            default: output =Transition.$r8$lambda$Yi0tFJq43DAyzMLAvtaWRa7Xz_0(input);break;

        }
        return output;
    }


    private byte[] MessagingClientEventExtension(Object input)
    {
        // The cast runs first, so an input of the wrong type fails with ClassCastException. The
        // getClass calls then throw NullPointerException on a null input or a null encoder before
        // any encoding starts.
        MessagingClientEventExtension messagingClientEventExtension = (MessagingClientEventExtension) input;
        messagingClientEventExtension.getClass();
        Store encoder = ProtoEncoderDoNotUse.ENCODER;
        encoder.getClass();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // An IOException during encoding is caught, so the caller gets whatever bytes reached the
        // stream before the failure, possibly none.
        try {
            encoder.encode(stream, messagingClientEventExtension);
        } catch (IOException ignored) {
        }

        return stream.toByteArray();
    }

    private byte[] CrashlyticsReportEncode(Object input)
    {
        // Follows the same steps as the messaging encoder, but writes the report as JSON text into
        // a StringWriter and converts that text to UTF-8 bytes at the end.
        CrashlyticsReport report = (CrashlyticsReport) input;
        DataTransportCrashlyticsReportSender.TRANSFORM.getClass();
        UPCAWriter encoder = CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER;
        encoder.getClass();
        StringWriter writer = new StringWriter();
        try {
            encoder.encode(report, writer);
        } catch (IOException ignored) {
        }
        return writer.toString().getBytes(Charset.forName("UTF-8"));
    }



    @Override
    public void onSuccess(Object input) {
        // The success value is cast to String, so a result of any other type throws
        // ClassCastException here.
        _Platform.logi("Starting InAppMessaging runtime with Installation ID " + (String) input);
    }

    @Override
    public boolean test(Object input) {
        // Id 22 and any unlisted id both negate a Boolean, so only false values pass; a null input
        // fails on unboxing.
        switch ($r8$classId)
        {
            case 22: return !((Boolean)input).booleanValue();
            case 25: {
                AutoValue_InstallationIdResult result = (AutoValue_InstallationIdResult) input;
                // TextUtils.isEmpty treats null and empty alike, so a missing installation id or
                // token drops the result.
                return !TextUtils.isEmpty(result.installationId) && !TextUtils.isEmpty(result.installationTokenResult.token);
            }
            default: return !((Boolean)input).booleanValue();
        }
    }



    @Override
    public void accept(Object input) {
        // Runs b(), c() or a() on the input for id 10, id 11 and any other id respectively, and
        // the input must be a d.g.a.
        switch ($r8$classId)
        {
            case 10: ((com.applovin.exoplayer2.d.g.a) input).b();break;
            case 11: ((com.applovin.exoplayer2.d.g.a) input).c();break;
            default: ((com.applovin.exoplayer2.d.g.a) input).a();break;
        }
    }

    @Override
    public Object then(Task task) {
        Object lock = FcmBroadcastProcessor.lock;
        return 403;
    }

    @Override
    public Object apply(Object input) {
        // Only the branches for ids 18, 19 and 20 assign this variable before returning.
        Object output=null;
        switch ($r8$classId)
        {
            // Id 13 turns a crash report into JSON bytes.
            case 13: return CrashlyticsReportEncode(input);
            case 17:{
                CampaignImpressionList impressionList = (CampaignImpressionList) input;
                return impressionList.getAlreadySeenCampaignsList();
            }
            case 18: {
                List list = (List)input;
                // A null list is rejected with "source is null" before it is wrapped.
                if (list == null) {
                    throw new NullPointerException("source is null");
                }
                return output=new MaybeToObservable(list, 1);
            }
            case 19: {
                CampaignImpression impression = (CampaignImpression) input;
                return output=impression.getCampaignId();
            }
            case 20:  {
                CampaignProto$ThickContent content = (CampaignProto$ThickContent) input;
                // Ordinals 0 to 3 count as displayable and are wrapped in Maybe.just. Any higher
                // ordinal is logged and replaced by the empty Maybe, so it emits nothing
                // downstream.
                switch(DocumentData$Justification$EnumUnboxingSharedUtility.ordinal(content.getContent().getMessageDetailsCase$enumunboxing$())) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        output= Maybe.just(content);
                        break;
                    default:
                        _Platform.logd("Filtering non-displayable message");
                        output = MaybeEmpty.INSTANCE;
                        break;
                }
                return output;
            }
            // Ignores the input and returns the shared empty Completable.
            case 24: return (CompletableEmpty.INSTANCE);
            // Id 27 expects the input to already be a byte array and only casts it.
            case 27: return  (byte[])input;
            // Any other id encodes a messaging client event extension into bytes.
            default: return MessagingClientEventExtension(input);
        }
    }

    @Override
    public void invoke(Object target, m value) {
        // Forwards the target, which must be a b, and the m value to a static handler in a.
        a.$r8$lambda$zJwy5r2WcGQiItEUfwbbg2AfX7I((b) target, value);
    }

    @Override
    public void release() {
        // Delegates to the static a() on interface d.h.a.
        com.applovin.exoplayer2.d.h.a.a();
    }
}

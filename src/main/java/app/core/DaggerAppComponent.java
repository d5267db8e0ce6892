package app.core;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.caldetix.CaldeTixViewModelLookup;
import app.favorite.FavoriteViewModelKey;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

import fragment.contextfix.FragmentContextFix;

import infolist.ui.InfoListActivityCallback;
import infolist.ui.InfoListFragment;
import infolist.ui.InfoListFragmentComponent;
import infolist.ui.ViewModelClassResolver;

import injection.QrResultActivity_GeneratedInjector;
import injectors.WebTutorialActivity_GeneratedInjector;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import di.AccountActivityInjector;

import jp.lanrador.telvenex.core.AppInfo;
import jp.lanrador.telvenex.ui.account.AccountActivity;
import jp.lanrador.telvenex.ui.favorite.FavoriteViewModel;
import jp.lanrador.telvenex.ui.infolist.InfoListNativeActivity;
import jp.lanrador.telvenex.ui.infolist.InfoListNativeViewModel;
import jp.lanrador.telvenex.ui.languageSetting.LanguageSettingActivity;
import jp.lanrador.telvenex.ui.myFoodGuide.MyFoodGuideActivity;
import jp.lanrador.telvenex.ui.qrResult.QrProgressViewModel;
import jp.lanrador.telvenex.ui.qrResult.QrResultActivity;
import jp.lanrador.telvenex.ui.receptionnumberlist.ReceptionNumberListViewModel;
import jp.lanrador.telvenex.ui.tutorial.WebTutorialActivity;

import languagesetting.ui.LanguageSettingActivityCallback;

import shared.MyFoodGuideActivityInjector;

/**
 * The component tree that Hilt's code generator would write for this app, written by hand:
 * singleton, activity-retained, activity, fragment and view-model components, each found by the
 * hilt-android runtime through the entry points it implements. No class has an injected field, so
 * every inject method does nothing; what the tree supplies is the view-model map behind
 * HiltViewModelFactory.
 */
public final class DaggerAppComponent {
    private DaggerAppComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        public Object build() {
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new SingletonC(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
        }
    }

    private static final class SingletonC implements GeneratedComponent, SessionStore,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
            FragmentContextFix.FlagProvider {
        private final Application application;

        SingletonC(Application application) {
            this.application = application;
        }

        @Override
        public void injectAppInfo(AppInfo appInfo) {
        }

        @Override
        public Set<Boolean> getFlags() {
            return Collections.emptySet();
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return () -> new ActivityRetainedC(application);
        }
    }

    private static final class ActivityRetainedC implements GeneratedComponent, ActivityRetainedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        private final Application application;
        private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

        ActivityRetainedC(Application application) {
            this.application = application;
        }

        @Override
        public RetainedLifecycleImpl getActivityRetainedLifecycle() {
            return lifecycle;
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilder() {
                @Override
                public ActivityComponentBuilder activity(Activity activity) {
                    Preconditions.checkNotNull(activity);
                    return this;
                }

                @Override
                public ActivityComponent build() {
                    return new ActivityC(application);
                }
            };
        }
    }

    /**
     * The keys HiltViewModelFactory builds through the view-model component; any other view model
     * goes to the default factory.
     */
    private static Set<String> viewModelKeys() {
        Set<String> keys = new HashSet<>();
        keys.add(FavoriteViewModelKey.resolveViewModelName());
        keys.add(ViewModelClassResolver.getViewModelClass());
        keys.add(CaldeTixViewModelLookup.resolveViewModelName());
        keys.add("jp.lanrador.telvenex.ui.qrResult.QrProgressViewModel");
        return keys;
    }

    private static DefaultViewModelFactories.InternalFactoryFactory factoryFactory(Application application) {
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys(), new ViewModelCBuilder(application));
    }

    private static final class ActivityC implements GeneratedComponent, ActivityComponent,
            DefaultViewModelFactories.ActivityEntryPoint,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            AccountActivityInjector, InfoListActivityCallback, LanguageSettingActivityCallback,
            MyFoodGuideActivityInjector, QrResultActivity_GeneratedInjector, WebTutorialActivity_GeneratedInjector {
        private final Application application;

        ActivityC(Application application) {
            this.application = application;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return factoryFactory(application);
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentComponentBuilder() {
                @Override
                public FragmentComponentBuilder fragment(Fragment fragment) {
                    Preconditions.checkNotNull(fragment);
                    return this;
                }

                @Override
                public FragmentComponent build() {
                    return new FragmentC(application);
                }
            };
        }

        @Override
        public void inject(AccountActivity accountActivity) {
        }

        @Override
        public void bindActivity(InfoListNativeActivity parent) {
        }

        @Override
        public void bindActivity(LanguageSettingActivity parent) {
        }

        @Override
        public void injectMyFoodGuideActivity(MyFoodGuideActivity myFoodGuideActivity) {
        }

        @Override
        public void injectQrResultActivity(QrResultActivity qrResultActivity) {
        }

        @Override
        public void injectWebTutorialActivity(WebTutorialActivity webTutorialActivity) {
        }
    }

    private static final class FragmentC implements GeneratedComponent, FragmentComponent,
            DefaultViewModelFactories.FragmentEntryPoint, InfoListFragmentComponent {
        private final Application application;

        FragmentC(Application application) {
            this.application = application;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return factoryFactory(application);
        }

        @Override
        public void inject(InfoListFragment infoListFragment) {
        }
    }

    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        private final Application application;
        private SavedStateHandle savedStateHandle;

        ViewModelCBuilder(Application application) {
            this.application = application;
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public ViewModelComponent build() {
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            return new ViewModelC(application, savedStateHandle);
        }
    }

    private static final class ViewModelC implements GeneratedComponent, ViewModelComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        private final Map<String, Provider<ViewModel>> viewModels = new HashMap<>();

        ViewModelC(Application application, SavedStateHandle savedStateHandle) {
            viewModels.put(FavoriteViewModelKey.resolveViewModelName(), () -> new FavoriteViewModel(application));
            viewModels.put(ViewModelClassResolver.getViewModelClass(), () -> new InfoListNativeViewModel(application));
            viewModels.put(CaldeTixViewModelLookup.resolveViewModelName(), () -> new ReceptionNumberListViewModel(application));
            viewModels.put("jp.lanrador.telvenex.ui.qrResult.QrProgressViewModel", () -> new QrProgressViewModel(savedStateHandle, application));
        }

        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            return viewModels;
        }
    }
}

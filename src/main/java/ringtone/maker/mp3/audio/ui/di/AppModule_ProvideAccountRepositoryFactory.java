package ringtone.maker.mp3.audio.ui.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ringtone.maker.mp3.audio.data.local.UserLocalDataSource;
import ringtone.maker.mp3.audio.data.remote.AuthApiService;
import ringtone.maker.mp3.audio.data.remote.UserApiService;
import ringtone.maker.mp3.audio.domain.repository.AccountRepository;

/**
 * Supplies an AccountRepository built by AppModule from three providers. Nothing is cached here,
 * so each get() asks the module again.
 */
public final class AppModule_ProvideAccountRepositoryFactory implements Factory<AccountRepository> {
  private final Provider<UserApiService> userApiServiceProvider;

  private final Provider<AuthApiService> authApiServiceProvider;

  private final Provider<UserLocalDataSource> localDataSourceProvider;

  private AppModule_ProvideAccountRepositoryFactory(Provider<UserApiService> userApiServiceProvider,
      Provider<AuthApiService> authApiServiceProvider,
      Provider<UserLocalDataSource> localDataSourceProvider) {
    this.userApiServiceProvider = userApiServiceProvider;
    this.authApiServiceProvider = authApiServiceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public AccountRepository get() {
    // The providers are resolved in parameter order on every call. Each repository receives
    // whatever instances those providers return at that moment.
    return provideAccountRepository(userApiServiceProvider.get(), authApiServiceProvider.get(), localDataSourceProvider.get());
  }

  public static AppModule_ProvideAccountRepositoryFactory create(
      Provider<UserApiService> userApiServiceProvider,
      Provider<AuthApiService> authApiServiceProvider,
      Provider<UserLocalDataSource> localDataSourceProvider) {
    return new AppModule_ProvideAccountRepositoryFactory(userApiServiceProvider, authApiServiceProvider, localDataSourceProvider);
  }

  public static AccountRepository provideAccountRepository(UserApiService userApiService,
      AuthApiService authApiService, UserLocalDataSource localDataSource) {
    // A null result from AppModule throws here and never reaches callers.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAccountRepository(userApiService, authApiService, localDataSource));
  }
}

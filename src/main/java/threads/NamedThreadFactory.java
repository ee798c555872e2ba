package threads;

import java.util.concurrent.ThreadFactory;

import okhttp3.internal.Util;

public final class NamedThreadFactory implements ThreadFactory {
  public final int kind;
  public final String name;
  public final boolean daemon;

  public NamedThreadFactory(String name, boolean daemon, int kind) {
    this.kind = kind;
    this.name = name;
    this.daemon = daemon;
  }

  @Override public final Thread newThread(Runnable runnable) {
    // Kind 0 builds the thread through okhttp3's Util.threadFactory; every other kind stood for a
    // second copy of OkHttp and goes through the same call.
    return switch (kind) {
      case 0 -> Util.threadFactory(this.name, this.daemon).newThread(runnable);
      default -> Util.threadFactory(this.name, this.daemon).newThread(runnable);
    };
  }
}

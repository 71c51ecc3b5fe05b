/*
 * Implements every PublisherControlListener method as a no-op, letting PublisherControlFragment
 * call its listener without null checks while detached.
 */
package com.galvilio.globalis.misc.chat;

public final class NoOpControlListener implements PublisherControlFragment.PublisherControlListener {
  @Override
  public void onLikeSubscriber() {
  }

  @Override
  public void onNewSearchRequested() {
  }

  @Override
  public void onViewProfile() {
  }

  @Override
  public void onReport() {
  }

  @Override
  public void onToggleMessageInput() {
  }
}

package com.zenleren.sdk.tracking.d360.action;

/**
 * setPriority returns void, unlike setLabel, so it can't be chained.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class ActionSpec
{
  private int priority;

  private String label;

  public final int getPriority()
  {
    return priority;
  }

  public final void setPriority(final int $priority)
  {
    priority = $priority;
  }

  public final String getLabel()
  {
    return label;
  }

  public final ActionSpec setLabel(final String $label)
  {
    label = $label;
    return this;
  }
}

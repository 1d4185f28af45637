package com.zenleren.sdk.tracking.d360.action;

/**
 * setPhase returns void, unlike setLabel, so it can't be chained.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class ActionSpec
{
  private int phase;

  private String label;

  public final int getPhase()
  {
    return phase;
  }

  public final void setPhase(final int $phase)
  {
    phase = $phase;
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

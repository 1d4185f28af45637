/*
 * Parses the "when" entry of a trigger JSON object into a type and value. Whenever that entry
 * can't be read, it falls back to a "when": "now" trigger, so every instance ends with type WHEN
 * and a non-null value.
 */
package com.zenleren.sdk.tracking.d360.action;

import com.zenleren.sdk.util.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionTrigger
{
  private JSONObject json;

  private TriggerType type;

  private String value;

  public ActionTrigger(final JSONObject $json)
  {
    json = $json;
    if ($json != null)
    {
      try
      {
        // The key is the enum name lower-cased, "when".
        if (json.has(TriggerType.WHEN.name().toLowerCase()))
        {
          type = TriggerType.WHEN;
          value = json.getString(TriggerType.WHEN.name().toLowerCase());
        }
      }
      catch (JSONException e)
      {
        D360Logger.error("[ActionTrigger#ActionTrigger()] Can't obtain the valid trigger.");
      }
    }
    // Covers a null object, a missing key and a failed getString alike.
    if (type == null || value == null)
    {
      setDefaultTrigger();
    }
  }

  private void setDefaultTrigger()
  {
    D360Logger.debug("[ActionTrigger#ActionTrigger()] Setting the default trigger as a fallback");

    final String defaultTrigger = "now";
    final JSONObject defaultJson = new JSONObject();
    try
    {
      defaultJson.put(TriggerType.WHEN.name().toLowerCase(), defaultTrigger);
    }
    catch (JSONException exc)
    {
      D360Logger.error(
        "[ActionTrigger#setDefaultTrigger()] Can't create default trigger's payload."
          + " Message: "
          + exc.getMessage()
      );
    }
    // Replacing json keeps getJson consistent with type and value. If put failed, json is an empty
    // object while type and value are still set.
    json = defaultJson;
    type = TriggerType.WHEN;
    value = defaultTrigger;
  }

  public final JSONObject getJson()
  {
    return json;
  }

  public final TriggerType getType()
  {
    return type;
  }

  public final String getValue()
  {
    return value;
  }
}

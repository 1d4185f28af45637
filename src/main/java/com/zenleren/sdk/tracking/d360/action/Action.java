/*
 * Turns a JSON string into an Action holding a name, optional properties, origin and tracking
 * object, and a trigger, and writes it back with the same short keys. fromString is the only path
 * that sets name, properties and trigger. setTracking and setOrigin can change the other two
 * afterwards. toString uses the same keys that fromString reads, so its output can be parsed
 * again.
 */
package com.zenleren.sdk.tracking.d360.action;

import com.zenleren.sdk.util.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class Action
{
  // Both stay null when the payload lacks the key or holds an empty string, because fromString
  // copies only non-empty values.
  private String name, properties;

  private JSONObject tracking;

  private ActionTrigger trigger;

  private String origin;

  public final String getName()
  {
    return name;
  }

  public final String getProperties()
  {
    return properties;
  }

  public final JSONObject getTracking()
  {
    return tracking;
  }

  public final Action setTracking(final JSONObject $tracking)
  {
    tracking = $tracking;
    return this;
  }

  public final ActionTrigger getTrigger()
  {
    return trigger;
  }

  public final String getOrigin()
  {
    return origin;
  }

  public final Action setOrigin(final String $origin)
  {
    origin = $origin;
    return this;
  }

  // Returns null for null input, for text that isn't a JSON object, or when "n" is missing or
  // empty, and logs each case. For example, {"n":"open"} yields name "open" with the default
  // trigger, while {"p":"x"} yields null.
  public static Action fromString(final String input)
  {
    JSONObject payload = null;
    if (input != null)
    {
      try
      {
        payload = new JSONObject(input);
      }
      catch (JSONException exc)
      {
        D360Logger.error(
          "[Action#fromString()] Invalid JSON Payload received. Message: " + exc.getMessage()
        );
      }
    }

    Action action = null;

    if (payload != null)
    {
      action = new Action();
      final String _name = payload.optString("n");
      if (!_name.isEmpty())
      {
        action.name = _name;
      }

      final String _origin = payload.optString("origin");
      if (!_origin.isEmpty())
      {
        action.origin = _origin;
      }

      final String _properties = payload.optString("p");
      if (!_properties.isEmpty())
      {
        action.properties = _properties;
      }

      final JSONObject _tracking = payload.optJSONObject("tr");
      if (_tracking != null)
      {
        action.tracking = _tracking;
      }

      //noinspection ConstantConditions
      action.trigger = new ActionTrigger(payload.optJSONObject("trigger"));
    }

    if (action != null)
    {
      // The trigger is never null here, because ActionTrigger falls back to a default when
      // "trigger" is absent, so only the name decides validity.
      if (action.name != null && action.trigger != null)
      {
        D360Logger.info("[Action#fromString()] Action created: " + action.toString());
      }
      else
      {
        D360Logger.error("[Action#fromString()] Can't create the valid action from given payload");
        action = null;
      }
    }
    else
    {
      D360Logger.error("[Action#fromString()] Action is null");
    }

    return action;
  }

  @Override
  public final String toString()
  {
    JSONObject self = new JSONObject();
    String result;

    try
    {
      if (name != null)
      {
        self.put("n", name);
      }

      if (properties != null)
      {
        self.put("p", properties);
      }

      if (tracking != null)
      {
        self.put("tr", tracking);
      }

      if (trigger != null)
      {
        self.put("trigger", this.trigger.getJson());
      }

      if (origin != null)
      {
        self.put("origin", this.origin);
      }

      result = self.toString();
    }
    catch (JSONException exc)
    {
      // If serialization fails, this returns Object's identity string rather than partial JSON.
      result = super.toString();
    }

    return result;
  }
}

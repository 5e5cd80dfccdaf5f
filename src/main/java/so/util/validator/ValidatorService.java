/*
 * A process-wide singleton finds ValidatorSpi providers through ServiceLoader and indexes them in
 * a map by supported action. The scan runs lazily on the first findValidator call and only once
 * per service. Later lookups read that map, and the first provider the loader yields for an action
 * keeps its key.
 */
package so.util.validator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

import so.util.StringUtil;
import so.util.validator.spi.ValidatorSpi;

public class ValidatorService
{
  private static final transient ValidatorService SERVICE = new ValidatorService();
  private final transient ServiceLoader<ValidatorSpi> loader;
  private transient boolean inited = false;
  /* нужно ли инициализировать потоконезависимой, чутка повысить производительность?? */
  private final transient Map<String, ValidatorSpi> VALIDATORS = new HashMap<String, ValidatorSpi>();


  private ValidatorService()
  {
    loader = ServiceLoader.load(ValidatorSpi.class);
  }

  public static ValidatorService getInstance()
  {
    return SERVICE;
  }

  private Map<String, ValidatorSpi> getValidators()
  {
    return VALIDATORS;
  }

  /**
   * Because inited is set after the scan, providers added to the classpath later are not picked
   * up.
   */
  private synchronized void init()
  {
    if (!inited)
    {
      final Iterator<ValidatorSpi> iterator = loader.iterator();
      synchronized (VALIDATORS)
      {
        while (iterator.hasNext())
        {
          final ValidatorSpi validatorSpi = iterator.next();
          // When two providers report the same action, the one the loader returned first is kept.
          if (!VALIDATORS.containsKey(validatorSpi.getSupportedAction()))
          {
            VALIDATORS.put(validatorSpi.getSupportedAction(), validatorSpi);
          }
        }
      }
      inited = true;
    }
  }

  /**
   * Returns null when the action is empty or no provider reports it. Each call passes through the
   * synchronized init, so the map read below sees the completed fill.
   */
  public ValidatorSpi findValidator(String supportedAction)
  {
      init();
      ValidatorSpi validator = null;
    if (!StringUtil.isEmptyString(supportedAction))
    {
      Map<String, ValidatorSpi> loadedValidators = getValidators();
      validator = loadedValidators.get(supportedAction);
    }
    return validator;
  }
}

/*
 * Extends Validator with the action key that ValidatorService uses to index and find providers.
 */
package so.util.validator.spi;

import so.util.validator.Validator;

public interface ValidatorSpi extends Validator
{
  public String getSupportedAction();
}

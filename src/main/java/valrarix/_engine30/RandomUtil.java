/*
 * Uniform random floats and ints from one shared generator.
 */
package valrarix._engine30;

import java.util.Random;

public class RandomUtil
{
  public static Random random = new Random();
  
  public static float randomFloat(float start, float end)
  {
    float diff = end - start;
    return diff * random.nextFloat() + start;
  }
  
  public static int randomInt(int start, int end)
  {
    // End is exclusive and must exceed start; randomInt(0, 5) gives 0 to 4.
    return random.nextInt(end - start) + start;
  }
}

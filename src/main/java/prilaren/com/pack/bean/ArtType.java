/*
 * Declares five fixed art kinds as enum constants, with Init first.
 */
package prilaren.com.pack.bean;

public enum ArtType {
    Init,
    Model,
    Cartoon,
    Cartoon_1,
    Cartoon_2;
}

// Stand-in for the host (Epic Fight): how a hit staggers its target.
package yesman.epicfight.world.damagesource;

public enum StunType {
    SHORT,
    LONG,
    KNOCKDOWN
}

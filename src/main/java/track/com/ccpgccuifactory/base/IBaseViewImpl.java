package track.com.ccpgccuifactory.base;

/**
 * 视图层或者UI的感应器
 */
public interface IBaseViewImpl {

}

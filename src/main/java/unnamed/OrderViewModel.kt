package unnamed

/** 订单的视图模型。 */
class OrderViewModel : BaseViewModel()

/* 外部网页加载完成后注入：把标题和图片交给 JSObject；不在链接里的图片点击后用原生图片浏览打开 */
(function () {
    if (!window.JSObject) {
        return;
    }
    window.JSObject.addTitle(document.title);
    var imgs = document.getElementsByTagName('img');
    for (var i = 0; i < imgs.length; i++) {
        var img = imgs[i];
        if (!img.src) {
            continue;
        }
        window.JSObject.addImage(img.src);
        if (img.closest && img.closest('a')) {
            continue;
        }
        img.onclick = function () {
            window.JSObject.openImageInWeb(this.src);
        };
    }
})();

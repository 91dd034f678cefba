/* 本站新闻页加载完成后注入：把标题和正文图片交给 JSObject，点击图片用原生图片浏览打开 */
(function () {
    if (!window.JSObject) {
        return;
    }
    var title = document.title;
    var heads = document.getElementsByTagName('h1');
    if (heads.length > 0 && heads[0].innerText) {
        title = heads[0].innerText;
    }
    window.JSObject.addTitle(title);
    var imgs = document.getElementsByTagName('img');
    for (var i = 0; i < imgs.length; i++) {
        var img = imgs[i];
        if (!img.src) {
            continue;
        }
        window.JSObject.addImage(img.src);
        img.onclick = function () {
            window.JSObject.openImageInWeb(this.src);
        };
    }
})();
